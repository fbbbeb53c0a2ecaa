package com.google.android.gms.ads.rewarded;

/** Stand-in for Google Mobile Ads' reward item (not served here); the game reads none of its members. */
public interface RewardItem {
}
