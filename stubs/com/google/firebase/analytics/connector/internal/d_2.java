// Stand-in for Firebase's "clx" measurement listener (scrambled name d_2): pairs the SDK with the callback.
package com.google.firebase.analytics.connector.internal;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import app.analytics.AnalyticsConnector.AnalyticsCallback;

public class d_2 {
    final AppMeasurementSdk sdk;
    final AnalyticsCallback callback;

    public d_2(AppMeasurementSdk sdk, AnalyticsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }
}
