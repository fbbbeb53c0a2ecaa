// Stand-in for the Unity SCAR adapter base class (scrambled name j_2) that AdAdapter extends.
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import ads.load.AdPlacement;
import signals.AdQueryBase;

public abstract class j_2 {
    /** Builds the signal queries. */
    public AdQueryBase a;
    /** Loaded ads, by placement id. */
    public final Map<String, Object> b = new HashMap<>();
    /** The adapter's listener, handed to every loader. */
    public final c_2<l_2> d;

    public j_2(c_2<l_2> listener) {
        d = listener;
    }

    /** Loads an interstitial ad. */
    public abstract void e(Context context, AdPlacement placement, g_2 listener);

    /** Loads a banner ad into the layout. */
    public abstract void f(Context context, RelativeLayout layout, AdPlacement placement, int width, int height, f_2 listener);

    /** Loads a rewarded ad. */
    public abstract void g(Context context, AdPlacement placement, h_2 listener);
}
