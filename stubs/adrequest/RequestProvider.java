// Stand-in for the Unity SCAR adapter's ad request factory (second renamed copy).
package adrequest;

import com.google.android.gms.ads.AdRequest;

public interface RequestProvider {
    AdRequest createRequest();
}
