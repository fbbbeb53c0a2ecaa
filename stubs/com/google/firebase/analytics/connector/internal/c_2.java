// Stand-in for Firebase's analytics connector checks and conversions (scrambled name c_2).
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import app.analytics.AnalyticsConnector.ConditionalUserProperty;

public final class c_2 {
    /** An origin or name: a letter, then letters, digits or '_', 40 characters at most. */
    public static boolean j(String s) {
        return s != null && s.matches("[A-Za-z]\\w{0,39}");
    }

    /** A valid name whose parameter keys are valid names too. */
    public static boolean e(String name, Bundle params) {
        if (params != null) {
            for (String key : params.keySet()) {
                if (!j(key)) {
                    return false;
                }
            }
        }
        return j(name);
    }

    /** Names with a reserved prefix are not for any origin. */
    public static boolean g(String origin, String name, Bundle params) {
        return !name.matches("(firebase|google|ga)_.*");
    }

    /** Cuts string values to 100 characters before they are logged. */
    public static void d(String origin, String name, Bundle params) {
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String && ((String) value).length() > 100) {
                params.putString(key, ((String) value).substring(0, 100));
            }
        }
    }

    public static boolean h(ConditionalUserProperty property) {
        return j(property.origin) && j(property.name) && g(property.origin, property.name, null);
    }

    public static Bundle a(ConditionalUserProperty property) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", property.origin);
        bundle.putString("name", property.name);
        bundle.putString("value", property.value);
        return bundle;
    }

    public static ConditionalUserProperty c(Bundle bundle) {
        ConditionalUserProperty property = new ConditionalUserProperty();
        property.origin = bundle.getString("origin");
        property.name = bundle.getString("name");
        property.value = bundle.getString("value");
        return property;
    }
}
