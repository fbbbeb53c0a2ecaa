package app.consent;

import android.content.Context;

/** Stand-in for the Play client factory the code imports as app.consent (its SDK is not served here). */
public class ConsentClientFactory {
    public static ConsentClient create(Context context) {
        return new ConsentClient();
    }
}
