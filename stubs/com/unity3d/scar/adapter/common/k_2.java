// Stand-in for the Unity SCAR adapter's UI-thread helper (scrambled name k_2).
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public final class k_2 {
    /** Runs r on the main thread: at once when called there, else posted to the main looper. */
    public static void a(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
