/*
 * Runs a polled asset-loading pass with an animated caption. startLoading executes the caller's
 * runnable, resets progress and the dot animation, and arms startLoad. Each onUpdate then forwards
 * to the HUD and calls render, which steps GameAssets loading, reads its progress and advances the
 * dots. Once progress reaches 1.0 the stored done callback runs, and hide clears startLoad and
 * sets Done.
 */
package GameState;

import TordeVel.LoadingHUD;

import com.badlogic.gdx.utils.TimeUtils;

import app.assets.GameAssets;

import asset.core.GameAssetManager;

public class GSLoading extends GameState<LoadingHUD> {
    /**
     * The tag is taken from the GameState base class, so it reads "GameState".
     */
    private static final String TAG = GameState.class.getSimpleName();
    private float percent = 0.0F;
    public boolean startLoad = false;
    public boolean Done = false;
    Runnable runDone = null;
    private boolean isShow;
    private boolean myDraw = false;
    private String nameLoad = "";
    private long timeStartLoading;

    int countDot = 0;
    float timeToStrDot = 0.5F;
    String strDot = "";

    public GSLoading(GameAssetManager assetManager, LoadingHUD hud) {
        super(assetManager, hud);
    }

    private void Loading(String nameLoad, boolean myDraw, Runnable runnable, Runnable runDone) {
        // While a load is active, further calls are ignored, so the first caller's runnable and
        // done callback stay in effect.
        if (!this.startLoad) {
            this.nameLoad = nameLoad;
            // The runnable runs before startLoad is set, so no progress polling happens while it
            // executes.
            runnable.run();
            this.myDraw = myDraw;
            this.resetStrLoading();
            this.percent = 0.0F;
            this.countDot = 0;
            this.runDone = runDone;
            this.startLoad = true;
            this.Done = false;
            this.isShow = true;
        }
    }

    private void done_Loading() {
        if (null != this.runDone) {
            this.runDone.run();
            // Cleared after running so that the callback fires once per load.
            this.runDone = null;
        }

        this.hide();
    }

    private void resetStrLoading() {
        this.strDot = "";
        this.countDot = 0;
        this.timeToStrDot = 0.15F;
    }

    /**
     * Every 0.15 s one dot is appended, up to four, giving "LOADING." through "LOADING...."; the
     * next expiry clears the dots without touching the label, so the following dot shows
     * "LOADING." again.
     */
    private void stringLoading(float delta) {
        if (this.timeToStrDot > 0.0F) {
            this.timeToStrDot -= delta;
        } else if (this.countDot < 4) {
            this.strDot += ".";
            this.hud.labelLoading.setText("LOADING" + this.strDot);
            ++this.countDot;
            this.timeToStrDot = 0.15F;
        } else {
            this.resetStrLoading();
        }

    }

    public void hide() {
        this.Done = true;
        this.startLoad = false;
        this.percent = 0.0F;
        this.isShow = false;
    }

    public boolean isDone() {
        return this.Done;
    }

    public boolean isStartLoad() {
        return this.startLoad;
    }

    public void onActivation() {
        super.onActivation();
        this.timeStartLoading = TimeUtils.millis();
    }

    public void onDeactivation() {
    }

    public void onUpdate(GameStateManager manager, float delta) {
        super.onUpdate(manager, delta);
        this.render(delta);
    }

    public void render(float delta) {
        if (this.startLoad) {
            GameAssets.updateLoading();
            this.percent = GameAssets.getProgress();
            this.stringLoading(delta);
            if (this.startLoad && this.percent >= 1.0F) {
                this.done_Loading();
            }
        }

    }

    public void setDone(boolean done) {
        this.Done = done;
    }

    public void setStartLoad(boolean startLoad) {
        this.startLoad = startLoad;
    }

    public void startLoading(String nameLoad, Runnable runnable, Runnable runDone) {
        this.Loading(nameLoad, true, runnable, runDone);
    }
}
