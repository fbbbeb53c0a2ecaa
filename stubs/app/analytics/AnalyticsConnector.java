// Stand-in for Firebase's analytics connector interface, under the package AppMeasurementConnector uses.
package app.analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AnalyticsConnector {
    /** A user property set under conditions, as the measurement SDK keeps it. */
    class ConditionalUserProperty {
        public String origin;
        public String name;
        public String value;
    }

    /** Handle of a registered listener. */
    interface AnalyticsListener {
    }

    /** Receiver of the measurement events of one origin. */
    interface AnalyticsCallback {
    }

    void setConditionalUserProperty(ConditionalUserProperty conditionalUserProperty);

    void logEvent(String origin, String name, Bundle params);

    Map<String, Object> getUserProperties(boolean getUserPublicValues);

    void clearConditionalUserProperty(String origin, String conditionalUserPropertyName, Bundle params);

    AnalyticsListener registerListener(String origin, AnalyticsCallback callback);

    int getMaxUserProperties(String userPropertyName);

    List<ConditionalUserProperty> getConditionalUserProperties(String origin, String propertyNamePrefix);
}
