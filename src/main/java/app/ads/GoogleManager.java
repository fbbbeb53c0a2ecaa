/*
 * Loads one interstitial and one rewarded ad at init and shows them through Google Mobile Ads on
 * the UI thread. Each show reports its outcome to a ResultCallback as (shown, completed). Each ad
 * field holds at most one ready ad, and a show clears it and starts the next load at once. The
 * enabled flag gates both readiness checks, so a disabled manager answers every show with (false,
 * false) but keeps any ad it has loaded. App-open requests go straight to AppOpenManager, which
 * init must build before showAppOpen or onDestroy is called.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.platform.AdHelper;

/**
 * AdManager over Google Mobile Ads: the app-open slots of AppOpenManager, one interstitial and one
 * rewarded ad, each loaded again when it is shown. There is no banner, so the container, adType and
 * the pause/resume calls are not used.
 */
public class GoogleManager implements AdManager {
    private static final String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    private static final String rewardedAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    Activity activity;
    AppOpenManager appOpenManager;
    InterstitialAd interstitial;
    RewardedAd rewarded;
    boolean enabled;

    @Override
    public void init(Activity activity, AdHelper adHelper, FrameLayout adContainer, boolean enabled, int adType) {
        this.activity = activity;
        this.enabled = enabled;
        appOpenManager = new AppOpenManager(activity);
        appOpenManager.analytics = FirebaseAnalytics.getInstance(activity);
        appOpenManager.initSlots();
        loadInterstitial();
        loadRewarded();
    }

    /**
     * Only a successful load is handled: after a failed load the field stays null, so the matching
     * show call answers (false, false).
     */
    void loadInterstitial() {
        InterstitialAd.load(activity, interstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitial = ad;
            }
        });
    }

    void loadRewarded() {
        RewardedAd.load(activity, rewardedAdUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewarded = ad;
            }
        });
    }

    /** Reports (true, completed[0]) on dismissal and (false, false) on a failed show. */
    private static FullScreenContentCallback reportTo(ResultCallback callback, boolean[] completed) {
        // The array is read when the ad is dismissed, not when the callback is built, so a reward
        // earned while the ad is open still counts.
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onResult(true, completed[0]);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                callback.onResult(false, false);
            }
        };
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether a rewarded ad is ready. */
    @Override
    public boolean isActive() {
        return enabled && rewarded != null;
    }

    @Override
    public boolean isLoaded() {
        return enabled && interstitial != null;
    }

    @Override
    public void showInterstitial(ResultCallback callback) {
        activity.runOnUiThread(() -> {
            if (!isLoaded()) {
                callback.onResult(false, false);
                return;
            }
            // An interstitial has no reward, so its dismissal always reports completed as true.
            interstitial.setFullScreenContentCallback(reportTo(callback, new boolean[] {true}));
            interstitial.show(activity);
            // The field is cleared before the reload, so a second request made before the new ad
            // arrives fails the isLoaded check instead of showing this ad again.
            interstitial = null;
            loadInterstitial();
        });
    }

    @Override
    public void showRewarded(ResultCallback callback) {
        activity.runOnUiThread(() -> {
            if (!isActive()) {
                callback.onResult(false, false);
                return;
            }
            // Set by the reward listener; if the player dismisses the ad before earning the
            // reward, the callback gets (true, false).
            boolean[] earned = {false};
            rewarded.setFullScreenContentCallback(reportTo(callback, earned));
            rewarded.show(activity, rewardItem -> earned[0] = true);
            rewarded = null;
            loadRewarded();
        });
    }

    @Override
    public void showAppOpen(ResultCallback callback) {
        appOpenManager.showAd(callback);
    }

    @Override
    public void onDestroy() {
        // Detaches appOpenManager from the application's activity lifecycle callbacks.
        activity.getApplication().unregisterActivityLifecycleCallbacks(appOpenManager);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
