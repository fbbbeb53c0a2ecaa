// Stand-in for the Unity SCAR adapter's interstitial load listener type (scrambled name g_2); no member is called.
package com.unity3d.scar.adapter.common;

public interface g_2 {
}
