// Stand-in for Firebase's data collection toggle event (scrambled name b_2).
package com.google.firebase;

public class b_2 {
    /** Whether data collection is now enabled. */
    public final boolean a;

    public b_2(boolean a) {
        this.a = a;
    }
}
