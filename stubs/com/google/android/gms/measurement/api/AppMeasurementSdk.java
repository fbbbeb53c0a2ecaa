// Stand-in for Play services' measurement SDK (not served here): keeps the events and properties it is given.
package com.google.android.gms.measurement.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppMeasurementSdk {
    private static final int MAX_USER_PROPERTIES = 25;

    /** Logged events: the parameters plus "origin" and "name". */
    public final List<Bundle> events = new ArrayList<>();
    /** Conditional user properties ("origin", "name", "value") by name. */
    private final Map<String, Bundle> properties = new LinkedHashMap<>();
    private boolean collectionEnabled;

    public AppMeasurementSdk(boolean collectionEnabled) {
        this.collectionEnabled = collectionEnabled;
    }

    /** Turns data collection on or off; while off, events are dropped. */
    public synchronized void zza(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void logEvent(String origin, String name, Bundle params) {
        if (collectionEnabled) {
            Bundle event = new Bundle(params);
            event.putString("origin", origin);
            event.putString("name", name);
            events.add(event);
        }
    }

    /** Replaces a property of the same name; a new name beyond the maximum is dropped. */
    public synchronized void setConditionalUserProperty(Bundle property) {
        String name = property.getString("name");
        if (properties.containsKey(name) || properties.size() < MAX_USER_PROPERTIES) {
            properties.put(name, property);
        }
    }

    public synchronized void clearConditionalUserProperty(String origin, String name, Bundle params) {
        properties.remove(name);
    }

    /** Values by name, of the properties matching origin and name prefix (null matches all). */
    public synchronized Map<String, Object> getUserProperties(String origin, String namePrefix, boolean publicValues) {
        Map<String, Object> values = new HashMap<>();
        for (Bundle p : getConditionalUserProperties(origin, namePrefix)) {
            values.put(p.getString("name"), p.getString("value"));
        }
        return values;
    }

    public int getMaxUserProperties(String name) {
        return MAX_USER_PROPERTIES;
    }

    public synchronized List<Bundle> getConditionalUserProperties(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle p : properties.values()) {
            if ((origin == null || origin.equals(p.getString("origin")))
                    && (namePrefix == null || p.getString("name").startsWith(namePrefix))) {
                found.add(p);
            }
        }
        return found;
    }
}
