/*
 * Wraps one AdManager backend created in init, adapting its two-flag results to single-flag
 * callbacks and throttling interstitials by a remotely configured interval. init must run before
 * any show or availability call, since those use the backend without a null check; pause, resume
 * and destroy check for null and do nothing before init.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import app.platform.AdHelper;

public class AdsManager {
    Activity activity;
    int adType;
    AdManager adManager;
    FrameLayout container;
    AdHelper adHelper;
    /**
     * Epoch millis of the last interstitial request; zero lets the first request pass the interval
     * check.
     */
    long lastShownTime = 0;

    public AdsManager() {
        adManager = null;
    }

    public void init(Activity activity, AdHelper adHelper, FrameLayout adContainerView, int adType) {
        this.activity = activity;
        this.adHelper = adHelper;
        this.container = adContainerView;
        this.adType = adType;

        adManager = new GoogleManager();
        adManager.init(activity, adHelper, adContainerView, true, adType);
    }

    public boolean isAdAvailable() {
        return adManager.isActive();
    }

    public void setEnabled(boolean enabled) {
        adManager.setEnabled(enabled);
    }

    // Public callback interfaces
    public interface AppOpenCallback {
        void onResult(boolean success);
    }

    public interface InterstitialCallback {
        void onResult(boolean success);
    }

    public interface RewardedCallback {
        void onResult(boolean success);
    }

    public void showAppOpen(AppOpenCallback cb) {
        adManager.showAppOpen(new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean shown, boolean completed) {
                cb.onResult(shown);
            }
        });
    }

    /**
     * Callers get true both when an interstitial is requested and when it is skipped, either for
     * lack of a loaded ad or because the interval has not passed. Example with the default 100000
     * ms: a request at t and another at t+50000 gives the second true with no ad shown.
     */
    public void showInterstitial(InterstitialCallback cb) {
        if (!adManager.isLoaded()) {
            cb.onResult(true);
            return;
        }
        long fullscreenTime = adHelper.getRemoteInt("fullscreenTime", 100000);
        if ((System.currentTimeMillis() - lastShownTime) > fullscreenTime) {
            adManager.showInterstitial(new AdManager.ResultCallback() {
                @Override
                public void onResult(boolean shown, boolean completed) {
                    cb.onResult(shown);
                }
            });
            // Stamped when the request is made, not when the callback reports, so a failed show
            // still starts a new interval.
            lastShownTime = System.currentTimeMillis();
        } else {
            cb.onResult(true);
        }
    }

    public void showRewarded(RewardedCallback cb) {
        adManager.showRewarded(new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean shown, boolean completed) {
                cb.onResult(shown);
            }
        });
    }

    public void destroy() {
        if (adManager != null) {
            adManager.onDestroy();
        }
    }

    public void pause() {
        if (adManager != null) {
            adManager.onPause();
        }
    }

    public void resume() {
        if (adManager != null) {
            adManager.onResume();
        }
    }

}
