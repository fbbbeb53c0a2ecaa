// Stand-in for the Unity SCAR adapter's signal query base (second renamed copy).
package adquery;

import android.content.Context;

import com.unity3d.scar.adapter.common.a_2;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

public abstract class AdQueryBase {
    public abstract void generate(Context context, UnityAdFormat adFormat, a_2 listener, AdQueryListener queryListener);

    public abstract void generateQuery(Context context, String queryKey, UnityAdFormat adFormat, a_2 listener,
                                       AdQueryListener queryListener);

    /** With no key given, the format's name serves as the key. */
    public String getQueryKey(UnityAdFormat adFormat) {
        return adFormat.name();
    }
}
