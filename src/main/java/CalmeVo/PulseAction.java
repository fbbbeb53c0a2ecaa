/*
 * Second step of the pulse chain started by GameUtils.pulseActor. When run, it drops the actor's
 * current actions and scales the target to scale plus 0.1 over 0.05 seconds. It then hands off to
 * a ScaleBackAction that returns to baseScale and fires the callback.
 */
package CalmeVo;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

class PulseAction extends Action
{
    final Actor target;
    final float scale;
    final float baseScale;
    final float duration;
    final Runnable callback;

    PulseAction(Actor target, float scale, float baseScale, float duration, Runnable callback) {
        this.target = target;
        this.scale = scale;
        this.baseScale = baseScale;
        this.duration = duration;
        this.callback = callback;
    }

    @Override
    public boolean act(float delta) {
        this.actor.clearActions();
        // Phóng to hơn kích thước gốc một chút
        ActionUtils.scaleToThen(this.target, this.scale + 0.1f, this.scale + 0.1f, 0.05f, Interpolation.linear, new ScaleBackAction(this));
        return true;
    }
}
