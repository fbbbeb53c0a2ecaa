// Stand-in for the Unity SCAR adapter's banner load listener type (scrambled name f_2); no member is called.
package com.unity3d.scar.adapter.common;

public interface f_2 {
}
