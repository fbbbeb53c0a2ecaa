/*
 * Callback interface that receives a ready query's data together with its non-null banner id.
 */
package app.listeners;

import androidx.annotation.NonNull;

import querydata.QueryData;

public interface QueryListener {
    void onQueryReady(@NonNull String bannerId, @NonNull QueryData queryInfo);
}
