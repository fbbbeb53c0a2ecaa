// Stand-in for the Unity SCAR adapter's ad type (scrambled name l_2); no member is called.
package com.unity3d.scar.adapter.common;

public interface l_2 {
}
