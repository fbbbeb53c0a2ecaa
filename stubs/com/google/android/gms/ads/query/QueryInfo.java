// Stand-in for Google Mobile Ads' query info (not served here): builds a signal query from its inputs.
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.Locale;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Hands the callback a query naming the format and the app; an UNKNOWN format fails. The request
     * adds nothing, as the stand-in AdRequest carries no targeting.
     */
    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        if (format == AdFormat.UNKNOWN) {
            callback.onFailure("Unsupported ad format: " + format);
            return;
        }
        callback.onSuccess(new QueryInfo("format=" + format.name().toLowerCase(Locale.ROOT) + "&app=" + context.getPackageName()));
    }
}
