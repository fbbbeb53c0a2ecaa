// Stand-in for the Unity SCAR adapter's ad request factory (renamed).
package adrequest;

import com.google.android.gms.ads.AdRequest;

public interface AdRequestFactory {
    AdRequest createRequest();
}
