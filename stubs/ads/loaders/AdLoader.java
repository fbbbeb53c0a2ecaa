// Stand-in base of the Unity SCAR adapter's ad loaders: no ad network here, so an ad loads at once.
package ads.loaders;

import ads.config.AdConfig;
import ads.load.AdLoadListener;
import com.google.android.gms.ads.AdRequest;

abstract class AdLoader {
    private final AdConfig config;
    /** The request of the last load; null before the first. */
    AdRequest request;

    AdLoader(AdConfig config) {
        this.config = config;
    }

    /** Loads the ad and tells the listener, if there is one. */
    public void loadAd(AdLoadListener listener) {
        request = config.createRequest();
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
