// Stand-in for Google Mobile Ads' ad format enum (not served here).
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED, UNKNOWN
}
