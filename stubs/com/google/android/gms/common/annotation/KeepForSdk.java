// Stand-in for Play services' KeepForSdk marker annotation (not served here).
package com.google.android.gms.common.annotation;

public @interface KeepForSdk {
}
