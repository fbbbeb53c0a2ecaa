// Stand-in for the Unity SCAR adapter's ad configuration (renamed): builds the ad requests of one app.
package ads.config;

import com.google.android.gms.ads.AdRequest;

import adrequest.AdRequestFactory;
import ads.unit.AdUnit;

public class AdConfig implements AdRequestFactory {
    public final AdUnit adUnit;

    public AdConfig(AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public AdRequest createRequest() {
        return new AdRequest.Builder().build();
    }
}
