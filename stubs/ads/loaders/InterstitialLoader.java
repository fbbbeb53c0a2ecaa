// Stand-in for the Unity SCAR adapter's interstitial loader (renamed).
package ads.loaders;

import android.content.Context;

import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.l_2;

import ads.config.AdConfig;
import ads.load.AdPlacement;

public class InterstitialLoader extends AdLoader {
    /**
     * Keeps only config; Unity's loader also uses the context and listeners.
     */
    public InterstitialLoader(Context context, AdConfig config, AdPlacement placement, c_2<l_2> adapterListener, g_2 listener) {
        super(config);
    }
}
