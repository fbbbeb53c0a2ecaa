/*
 * Chains a timed scene2d action (fade in, fade out, aligned move or scale) with an optional
 * follow-up and attaches the result to an actor. A null follow-up adds only the timed action;
 * otherwise both go into a SequenceAction so the follow-up starts when the timed action ends.
 */
package CalmeVo;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class ActionUtils {
    /**
     * Adds to the actor's current actions rather than replacing them, so a running move or scale
     * keeps going alongside the fade.
     */
    public static void fadeInThen(Actor actor, float duration, Action action) {
        AlphaAction fadeIn = Actions.fadeIn(duration);
        if (action == null) {
            actor.addAction(fadeIn);
        } else {
            actor.addAction(new SequenceAction(fadeIn, action));
        }
    }

    public static void fadeOutThen(Actor actor, float duration, Action action) {
        AlphaAction fadeOut = Actions.fadeOut(duration);
        if (action == null) {
            actor.addAction(fadeOut);
        } else {
            actor.addAction(new SequenceAction(fadeOut, action));
        }
    }

    public static void moveToThen(Actor actor, float x, float y, int alignment, float duration, Interpolation interpolation, Action action) {
        MoveToAction moveToAction = Actions.moveToAligned(x, y, alignment, duration, interpolation);
        if (action == null) {
            actor.addAction(moveToAction);
        } else {
            actor.addAction(new SequenceAction(moveToAction, action));
        }
    }

    public static void scaleToThen(Actor actor, float x, float y, float duration, Interpolation interpolation, Action action) {
        ScaleToAction scaleToAction = Actions.scaleTo(x, y, duration, interpolation);
        // Only this helper cancels every running action first, so each pulse step replaces the one
        // before it, and any fade or move in progress stops too.
        actor.clearActions();
        if (action == null) {
            actor.addAction(scaleToAction);
        } else {
            actor.addAction(new SequenceAction(scaleToAction, action));
        }
    }
}
