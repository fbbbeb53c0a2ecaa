package app.platform;

/**
 * What the game asks of the platform it runs on: remote config, ads, analytics and the store page.
 * Each platform's launcher hands one in to {@code new GameCore(adHelper)}.
 */
public interface AdHelper {
    float getRemoteFloat(String key, float def);

    int getRemoteInt(String key, int def);

    String getRemoteString(String key, String def);

    boolean isAdsEnabled();

    /** Whether a rewarded ad is ready to show. */
    boolean isAdLoaded();

    /** Shows a rewarded ad; the listener hears true when the reward was earned. */
    void showAd(AdListener listener);

    /** Called once per betting phase; shows an interstitial where the platform has one due. */
    void loadAd(AdListener listener);

    void showAppOpen(AppOpenListener listener);

    void logEvent(String name);

    void setPlayerData(String data);

    void rateGame();

    interface AdListener {
        void onResult(boolean success);
    }

    interface AppOpenListener {
        void onResult(boolean loaded);
    }
}
