package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' adapter response info (not served here). */
public class AdapterResponseInfo {
    private final String adSourceName;

    public AdapterResponseInfo(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }
}
