// Stand-in for the measurement service entry point (scrambled name zzdv): one service per process.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class zzdv {
    private static zzdv instance;
    private final AppMeasurementSdk sdk;

    private zzdv(AppMeasurementSdk sdk) {
        this.sdk = sdk;
    }

    /** The service, made on the first call; data collection starts as "dataCollectionDefaultEnabled" says (default on). */
    public static synchronized zzdv zza(Context context, String origin, String appId, String appInstanceId, Bundle options) {
        if (instance == null) {
            boolean enabled = options == null || options.getBoolean("dataCollectionDefaultEnabled", true);
            instance = new zzdv(new AppMeasurementSdk(enabled));
        }
        return instance;
    }

    public AppMeasurementSdk zzb() {
        return sdk;
    }
}
