// Stands in for the ad network, remote config and analytics, which the desktop does not have.
package desktop;

import app.platform.AdHelper;

/**
 * Remote values are the defaults; every ad is ready and reports success at once without showing
 * anything, so each reward path can be played; there is no app-open ad.
 */
public class DesktopAdHelper implements AdHelper {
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
        return true;
    }

    @Override
    public void showAd(AdListener listener) {
        listener.onResult(true);
    }

    @Override
    public void loadAd(AdListener listener) {
        listener.onResult(true);
    }

    @Override
    public void showAppOpen(AppOpenListener listener) {
        listener.onResult(false);
    }

    @Override
    public void logEvent(String name) {
        System.out.println("event: " + name);
    }

    @Override
    public void setPlayerData(String data) {
        System.out.println("player: " + data);
    }

    @Override
    public void rateGame() {
        System.out.println("rate game");
    }
}
