package CalmeVo;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Action này được gọi khi Action đã hoàn thành
 */
class CallbackAction extends Action
{
    final ScaleBackAction scaleBack;

    CallbackAction(ScaleBackAction scaleBack) {
        this.scaleBack = scaleBack;
    }

    @Override
    public boolean act(float delta) {
        // This is the last pulse step. The callback is optional and runs once the scale-back ends.
        Runnable cb = this.scaleBack.pulse.callback;
        if (cb != null) cb.run();
        return true;
    }
}
