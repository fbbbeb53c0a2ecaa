// Stand-in for the Unity SCAR adapter's listener type (scrambled name c_2); no member is called.
package com.unity3d.scar.adapter.common;

public interface c_2<T> {
}
