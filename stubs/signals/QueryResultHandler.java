// Stand-in for the Unity SCAR adapter's query result handler (renamed).
package signals;

import com.google.android.gms.ads.query.QueryInfo;

public interface QueryResultHandler {
    void onResult(String adUnitId, String query, QueryInfo queryInfo);

    void onFailure(String error);
}
