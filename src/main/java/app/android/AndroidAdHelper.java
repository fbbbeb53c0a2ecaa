package app.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AdsManager;
import app.ads.AppUpdateHelper;
import app.ads.ConsentHelper;
import app.platform.AdHelper;

/**
 * The game's AdHelper on Android: ads through AdsManager, events to Firebase Analytics, the store
 * page for rating. No remote-config service is part of the app, so remote values are the defaults.
 * Ad results come on the UI thread and reach the game on its own thread.
 */
public class AndroidAdHelper implements AdHelper {
    final Activity activity;
    public final AdsManager adsManager = new AdsManager();
    AppUpdateHelper updateHelper;

    public AndroidAdHelper(Activity activity) {
        this.activity = activity;
    }

    /** Starts ads, the consent request and the update check; GameCore must already exist. */
    public void start(FrameLayout adContainer) {
        adsManager.init(activity, this, adContainer, 0);
        new ConsentHelper(activity);
        updateHelper = new AppUpdateHelper(activity);
        updateHelper.requestUpdateCheck();
    }

    public void onPause() {
        adsManager.pause();
    }

    public void onResume() {
        adsManager.resume();
        updateHelper.completeUpdate();
    }

    public void onDestroy() {
        adsManager.destroy();
    }

    @Override
    public float getRemoteFloat(String key, float def) {
        return def;
    }

    @Override
    public int getRemoteInt(String key, int def) {
        return def;
    }

    @Override
    public String getRemoteString(String key, String def) {
        return def;
    }

    @Override
    public boolean isAdsEnabled() {
        return true;
    }

    @Override
    public boolean isAdLoaded() {
        return adsManager.isAdAvailable();
    }

    @Override
    public void showAd(AdListener listener) {
        adsManager.showRewarded(success -> Gdx.app.postRunnable(() -> listener.onResult(success)));
    }

    @Override
    public void loadAd(AdListener listener) {
        adsManager.showInterstitial(success -> Gdx.app.postRunnable(() -> listener.onResult(success)));
    }

    @Override
    public void showAppOpen(AppOpenListener listener) {
        adsManager.showAppOpen(success -> Gdx.app.postRunnable(() -> listener.onResult(success)));
    }

    @Override
    public void logEvent(String name) {
        FirebaseAnalytics.getInstance(activity).logEvent(name, null);
    }

    @Override
    public void setPlayerData(String data) {
        FirebaseAnalytics.getInstance(activity).setUserProperty("player", data);
    }

    @Override
    public void rateGame() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
