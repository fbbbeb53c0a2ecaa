// Stand-in for the Unity SCAR adapter's signal query base (renamed).
package signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.a_2;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

public abstract class AdQueryBase {
    public abstract void query(Context context, UnityAdFormat adFormat, a_2 listener, AdQueryListener queryListener);

    public abstract void queryWithAdUnit(Context context, String adUnitId, UnityAdFormat adFormat, a_2 listener,
                                         AdQueryListener queryListener);

    /** With no ad unit given, the format's name serves as the id. */
    public String getAdUnitId(UnityAdFormat adFormat) {
        return adFormat.name();
    }
}
