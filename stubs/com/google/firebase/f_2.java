// Stand-in for the Firebase app object (scrambled name f_2), as AppMeasurementConnector reads it.
package com.google.firebase;

public class f_2 {
    private final boolean followsToggle;
    private final boolean collectionEnabled;

    public f_2(boolean followsToggle, boolean collectionEnabled) {
        this.followsToggle = followsToggle;
        this.collectionEnabled = collectionEnabled;
    }

    /** Whether this app follows the data collection toggle. */
    public boolean u() {
        return followsToggle;
    }

    /** Whether data collection is on by default. */
    public boolean t() {
        return collectionEnabled;
    }
}
