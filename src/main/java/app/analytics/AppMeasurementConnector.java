/*
 * Holds one AppMeasurementSdk behind the AnalyticsConnector interface, building it lazily with
 * double-checked locking on the class so every caller shares a single connector. Logging and
 * conditional-property calls pass through boolean checks in c_2 and reach the SDK only when each
 * check returns true; a false result drops the call without error. When firebaseApp.u() is true,
 * creation subscribes to b_2 events that push each event's flag into the SDK through zza, and it
 * seeds the SDK bundle from firebaseApp.t(). registerListener accepts only the origins "fiam" and
 * "clx", with one entry per origin in the listeners map.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzdv;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.c_2;
import com.google.firebase.f_2;

import events.EventSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Implements {@link AnalyticsConnector}. */
public class AppMeasurementConnector implements AnalyticsConnector {

    /** Singleton instance. */
    private static volatile AnalyticsConnector instance;

    /** {@link AppMeasurementSdk} object. We use this object to perform logging operations. */
    private final AppMeasurementSdk measurementSdk;

    /** Registered listeners keyed by origin, to avoid duplication. */
    final Map<String, Object> listeners;

    /** Private constructor to define measurementSdk and listener map when creating new connector. */
    private AppMeasurementConnector(AppMeasurementSdk appMeasurementSdk) {
        Preconditions.checkNotNull(appMeasurementSdk);
        this.measurementSdk = appMeasurementSdk;
        this.listeners = new ConcurrentHashMap<>();
    }

    /**
     * Gets or creates the {@link AnalyticsConnector} instance. This function is
     * thread-safe and creates only one instance of {@link AnalyticsConnector}.
     *
     * @param firebaseApp {@link com.google.firebase.f_2} object.
     * @param context Application Context.
     * @param subscriber {@link EventSubscriber} for the data collection toggle handler.
     * @return an instance of {@link AnalyticsConnector}.
     */
    @NonNull
    @KeepForSdk
    public static AnalyticsConnector getInstance(
            @NonNull f_2 firebaseApp, @NonNull Context context, @NonNull EventSubscriber subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        // The application context must also be non-null, although the SDK below is built from
        // context as passed.
        Preconditions.checkNotNull(context.getApplicationContext());
        // The volatile read lets callers skip the lock once instance is set; the second check
        // inside the lock keeps two racing threads from each building a connector.
        if (instance == null) {
            synchronized (AppMeasurementConnector.class) {
                if (instance == null) {
                    // Stays empty unless the branch below adds dataCollectionDefaultEnabled, its
                    // only key.
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.u()) {
                        subscriber.subscribe(
                                com.google.firebase.b_2.class,
                                Runnable::run,
                                event -> {
                                    boolean enabled = event.getPayload().a;
                                    // Taking the class lock makes an event that arrives while
                                    // another thread is still creating the connector wait until
                                    // instance has been assigned.
                                    synchronized (AppMeasurementConnector.class) {
                                        AppMeasurementConnector connector =
                                                (AppMeasurementConnector) Preconditions.checkNotNull(instance);
                                        connector.measurementSdk.zza(enabled);
                                    }
                                });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.t());
                    }
                    AppMeasurementSdk sdk =
                            zzdv.zza(context, null, null, null, bundle).zzb();
                    instance = new AppMeasurementConnector(sdk);
                }
            }
        }

        return instance;
    }

    /**
     * An empty origin is never reported as registered; otherwise the origin needs a non-null entry
     * in listeners.
     */
    private boolean hasListener(@NonNull String origin) {
        if (!origin.isEmpty()
                && this.listeners.containsKey(origin)
                && this.listeners.get(origin) != null) {
            return true;
        } else {
            return false;
        }
    }

    @KeepForSdk
    @Override
    public void setConditionalUserProperty(@NonNull ConditionalUserProperty conditionalUserProperty) {
        // Properties that fail c_2.h are ignored; those that pass are converted by c_2.a before
        // reaching the SDK.
        if (c_2.h(conditionalUserProperty)) {
            measurementSdk.setConditionalUserProperty(c_2.a(conditionalUserProperty));
        }
    }

    @KeepForSdk
    @Override
    public void logEvent(
            @NonNull String origin, @NonNull String name, @NonNull Bundle params) {
        // A null bundle becomes an empty one, so the checks and the SDK always receive a bundle.
        if (params == null) {
            params = new Bundle();
        }
        // Three checks run in order: origin, then name with params, then all three together; the
        // first false ends the call. c_2.d is then called on the same bundle right before the SDK
        // logs it.
        if (!c_2.j(origin)) {
            return;
        }
        if (!c_2.e(name, params)) {
            return;
        }
        if (!c_2.g(origin, name, params)) {
            return;
        }
        c_2.d(origin, name, params);
        measurementSdk.logEvent(origin, name, params);
    }

    @Override
    @NonNull
    @KeepForSdk
    public Map<String, Object> getUserProperties(boolean getUserPublicValues) {
        return measurementSdk.getUserProperties(null, null, getUserPublicValues);
    }

    @KeepForSdk
    @Override
    public void clearConditionalUserProperty(
            @NonNull String origin, @NonNull String conditionalUserPropertyName, @NonNull Bundle params) {
        // Only a non-null name is checked; a null name goes straight to the SDK.
        if (conditionalUserPropertyName != null) {
            if (!c_2.e(conditionalUserPropertyName, params)) {
                return;
            }
        }
        measurementSdk.clearConditionalUserProperty(origin, conditionalUserPropertyName, params);
    }

    @Override
    @NonNull
    @KeepForSdk
    public AnalyticsListener registerListener(
            @NonNull String origin, @NonNull AnalyticsCallback callback) {
        Preconditions.checkNotNull(callback);
        // Rejected origins, origins that already hold a listener, and any origin other than fiam
        // or clx all yield null rather than an exception.
        if (!c_2.j(origin)) {
            return null;
        }
        if (this.hasListener(origin)) {
            return null;
        }
        AppMeasurementSdk appMeasurement = this.measurementSdk;
        Object listener;
        if ("fiam".equals(origin)) {
            listener = new com.google.firebase.analytics.connector.internal.b_2(appMeasurement, callback);
        } else if ("clx".equals(origin)) {
            listener = new com.google.firebase.analytics.connector.internal.d_2(appMeasurement, callback);
        } else {
            listener = null;
        }

        if (listener == null) {
            return null;
        }
        // The stored entry is what hasListener checks to refuse a second registration; the
        // AnalyticsListener returned is an empty anonymous object not linked to it.
        this.listeners.put(origin, listener);
        return new AnalyticsListener() {};
    }

    @KeepForSdk
    @Override
    public int getMaxUserProperties(@NonNull String userPropertyName) {
        return measurementSdk.getMaxUserProperties(userPropertyName);
    }

    @Override
    @NonNull
    @KeepForSdk
    public List<ConditionalUserProperty> getConditionalUserProperties(
            @NonNull String origin, @NonNull String propertyNamePrefix) {
        List<ConditionalUserProperty> conditionalUserProperties = new ArrayList<>();
        // Each Bundle from the SDK is converted through c_2.c into a new list built on every call.
        for (Bundle bundle : measurementSdk.getConditionalUserProperties(origin, propertyNamePrefix)) {
            conditionalUserProperties.add(c_2.c(bundle));
        }

        return conditionalUserProperties;
    }
}
