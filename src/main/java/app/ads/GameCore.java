/*
 * Drives a libGDX game: create builds the game's singletons and a GameStateManager, render steps
 * that manager at a fixed 1/60 s rate, and pause and resume handle music and the app-open ad. The
 * AdHelper passed in is stored in a static field, so GameCore must be constructed before code that
 * reads GameCore.adHelper, such as AppOpenManager. Remote values from AdHelper are clamped before
 * use, and ad show results pick between two runnables.
 */
package app.ads;

import CalmeVo.Config;
import CalmeVo.GameUtils;
import CalmeVo.LocalizationManager;
import GameState.GameStateManager;
import data.GameData;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import app.game.data.GameDataManager;
import app.platform.AdHelper;
import app.tracking.SoundManager;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class GameCore extends ApplicationAdapter{
    public static GameCore instance;
    public static AdHelper adHelper;
    public static Boolean skipNextAppOpen = false;
    public static Boolean enabledFlag = true;
    public boolean active = true;
    boolean paused;
    Array<String> pendingKeys = new Array<>();
    private float accumulatedTime;
    private GameStateManager stateManager;
    long pauseTime;
    public GameCore(AdHelper adHelper){
        instance = this;
        this.adHelper = adHelper;
    }

    /**
     * Either runnable may be null; the chosen branch is then skipped with nothing run.
     */
    private static void runOnCondition(Runnable onTrue, Runnable onFalse, boolean condition) {
        if (condition) {
            if (onTrue != null) {
                onTrue.run();
            }
        } else if (onFalse != null) {
            onFalse.run();
        }
    }

    private static void noopFlag(boolean flag) {
        // Intentionally empty.
    }

    @Override
    public void create() {
        accumulatedTime = 0.0f;
        new GameUtils();
        new GameData();
        new GameDataManager();
        new SoundManager();
        new LocalizationManager();
        new Config();

        stateManager = new GameStateManager();
        active = true;
    }

    @Override
    public void render() {
        if (paused) {
            return;
        }
        // The 0.25 s cap bounds catch-up work after a stall to about 15 fixed steps in one frame.
        accumulatedTime += Math.min(0.25f, Gdx.graphics.getDeltaTime());

        // Example: a 0.04 s frame runs two steps of 1/60 s, leaving about 0.0067 s, so render gets
        // an interpolation factor of about 0.4.
        while (accumulatedTime >= 1/60f) {
            // A false result from update ends the app and skips the rest of the frame.
            if(!stateManager.update(1/60f)) {
                Gdx.app.exit();
                return;
            }
            accumulatedTime -= 1/60f;
        }

        stateManager.render(accumulatedTime/(1/60f));
    }

    @Override
    public void resize(int width, int height) {
        stateManager.resize(width,height);
    }

    @Override
    public void dispose() {
        stateManager.dispose();
    }

    public double getRemoteWinRatio() {
        float ratioFloat = adHelper.getRemoteFloat("Remote_Win_Ratio", 40f);
        // Default 40; a remote 5 becomes 10 and 150 becomes 100.
        return MathUtils.clamp(ratioFloat, 10f, 100f);
    }

    public int getRemoteX2VideoGift(){
        int delta =  adHelper.getRemoteInt("Remote_X2_VideoGift",2);
        // Clamped to 2..100, so the default 2 is also the minimum.
        delta  = MathUtils.clamp(delta, 2, 100);
        GameUtils.logEvent("getRemote_X2VideoGift :"+delta);
        return delta;
    }

    public boolean isAdReady() {
        return adHelper.isAdsEnabled() && adHelper.isAdLoaded();
    }

    public void showAdOrElse(Runnable adFunction, Runnable elseFunction, String tag) {
        // With ads disabled the else runs at once; exceptions from showAd are swallowed.
        if (adHelper.isAdsEnabled()) {
            try {
                // A true result runs adFunction and false runs elseFunction.
                adHelper.showAd(result -> {
                    GameCore.runOnCondition(
                            adFunction,
                            elseFunction,
                            result
                    );
                });
            } catch (Exception ignored) {
            }
        } else {
            GameCore.runOnCondition(adFunction, elseFunction, false);
        }
    }

    public void preloadAds() {
        // The load result is discarded.
        adHelper.loadAd(result -> GameCore.noopFlag(result));
    }

    @Override
    public void pause() {
        paused = true;
        // active is set true only in create, so after any pause every later resume takes the
        // ad-or-music branch.
        active = false;
        // Pause start for the 10000 ms check in resume.
        pauseTime = System.currentTimeMillis();
        if(SoundManager.instance!=null){
            SoundManager.instance.pauseMusic();
        }
    }

    @Override
    public void resume() {
        paused = false;
        long duration = System.currentTimeMillis() - pauseTime;
        if(!active){
            // App-open ad only after a pause of at least 10000 ms, with the remote flag at 1 and
            // skipNextAppOpen false.
            if(adHelper.getRemoteInt("showAppOpenResume",1)==1 && duration>=10000  && skipNextAppOpen==false){
                    adHelper.showAppOpen(new AdHelper.AppOpenListener() {
                        @Override
                        public void onResult(boolean loaded) {
                            SoundManager.instance.resumeMusic();
                        }
                    });
            } else {
                // Without the app-open ad, the music paused in pause() comes back at once.
                SoundManager.instance.resumeMusic();
            }
        }
        if(skipNextAppOpen==true){
            // skipNextAppOpen suppresses only the next resume's app-open ad, then resets.
            skipNextAppOpen = false;
        }
    }
}
