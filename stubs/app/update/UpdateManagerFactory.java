package app.update;

import android.content.Context;

/** Stand-in for the Play in-app update API's manager factory, under the name the code imports (its AAR is not usable here). */
public class UpdateManagerFactory {
    public static UpdateManager create(Context context) {
        return new UpdateManager();
    }
}
