package CalmeVo;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Action này chứa Action tiếp theo
 */
class ScaleBackAction extends Action
{
    final PulseAction pulse;

    ScaleBackAction(PulseAction pulse) {
        this.pulse = pulse;
    }

    @Override
    public boolean act(float delta) {
        this.actor.clearActions();
        // Action trở về kích thước ban đầu
        ActionUtils.scaleToThen(this.pulse.target, this.pulse.baseScale, this.pulse.baseScale, this.pulse.duration, Interpolation.linear, new CallbackAction(this));
        return true;
    }
}
