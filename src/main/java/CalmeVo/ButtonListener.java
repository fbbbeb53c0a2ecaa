/*
 * Click listener that runs a press callback on touch-down and a release callback on touch-up. It
 * tracks hover for the first pointer and can add a click sound and a scale pulse on a chosen
 * actor. The create factory supplies the touch handling, and setEffect turns the effect on and is
 * chained off the returned listener.
 */
package CalmeVo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.tracking.SoundManager;

public class ButtonListener extends ClickListener {
    protected boolean hovered;
    protected boolean withEffect;
    protected Actor effectActor;
    protected Runnable pressAction, releaseAction;

    public ButtonListener(Runnable pressAction, Runnable releaseAction) {
        this.pressAction = pressAction;
        this.releaseAction = releaseAction;
    }

    /**
     * Only listeners built here run pressAction; a plain constructor call keeps ClickListener's
     * own touchDown.
     */
    public static ButtonListener create(Runnable pressAction, Runnable onRelease) {
        return new ButtonListener(pressAction, onRelease) {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer is accepted, and returning true makes scene2d send that
                // pointer's touch-up back here.
                if (pointer != 0) return false;
                if (pressAction != null) pressAction.run();
                if (withEffect && effectActor != null) {
                    SoundManager.instance.playIndexed(1, 2, "sfx_bt_click_");
                    // With scale and base both 1, the actor goes to 0.9, then 1.1, then back to
                    // 1.0, each step taking 0.05 seconds.
                    GameUtils.pulseActor(effectActor, 1f, 1f, 0.05f);
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (releaseAction != null) {
                    onRelease.run();
                }
            }
        };
    }

    public ButtonListener setEffect(boolean withEffect, Actor effectActor) {
        this.withEffect = withEffect;
        this.effectActor = effectActor;
        // Centering the origin makes the pulse grow and shrink around the actor's middle instead
        // of its corner.
        if (withEffect && effectActor != null) effectActor.setOrigin(Align.center);
        return this;
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        if (pointer != 0) return;
        hovered = true;
        super.enter(event, x, y, pointer, fromActor);
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        // Cleared for any pointer, while enter only sets it for pointer 0.
        hovered = false;
        super.exit(event, x, y, pointer, toActor);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
    }
}
