// Stand-in for the Unity SCAR adapter's rewarded load listener type (scrambled name h_2); no member is called.
package com.unity3d.scar.adapter.common;

public interface h_2 {
}
