/*
 * Adapts the ads SDK's query-generation callback to a QueryResultHandler: it keeps the ad unit id
 * given at construction, so each successful result reaches the handler tagged with that id, while
 * a failure passes its error string straight through.
 */
package ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.QueryResultHandler;

public class QueryInfoCallbackAdapter extends QueryInfoGenerationCallback {
    private String adUnitId;

    public QueryInfoCallbackAdapter(String adUnitId,QueryResultHandler callback) {
        this.adUnitId =adUnitId;
        this.callback = callback;
    }

    private QueryResultHandler callback;

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        callback.onResult(adUnitId, queryInfo.getQuery(),queryInfo);
    }

}
