// Stand-in for Firebase's "fiam" measurement listener (scrambled name b_2): pairs the SDK with the callback.
package com.google.firebase.analytics.connector.internal;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import app.analytics.AnalyticsConnector.AnalyticsCallback;

public class b_2 {
    final AppMeasurementSdk sdk;
    final AnalyticsCallback callback;

    public b_2(AppMeasurementSdk sdk, AnalyticsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }
}
