// Stand-in for the Unity SCAR adapter's signals listener type (scrambled name a_2); no member is called.
package com.unity3d.scar.adapter.common;

public interface a_2 {
}
