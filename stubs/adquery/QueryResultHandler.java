// Stand-in for the Unity SCAR adapter's query result handler (second renamed copy).
package adquery;

import com.google.android.gms.ads.query.QueryInfo;

public interface QueryResultHandler {
    void onSuccess(String queryKey, String query, QueryInfo queryInfo);

    void onFailure(String error);
}
