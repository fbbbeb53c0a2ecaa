/*
 * Adapts the ads SDK's query-generation callback to a QueryResultHandler, passing failures on as
 * the error string and successes as the stored key plus the query string and the full QueryInfo.
 */
package app.ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import adquery.QueryResultHandler;

public class QueryInfoCallback extends QueryInfoGenerationCallback {

	private String queryKey;
	private QueryResultHandler listener;

	public QueryInfoCallback(String queryKey, QueryResultHandler listener) {
		this.queryKey = queryKey;
		this.listener = listener;
	}

	@Override
	public void onFailure(String error) {
		listener.onFailure(error);
	}

	@Override
	public void onSuccess(QueryInfo queryInfo) {
		listener.onSuccess(queryKey, queryInfo.getQuery(), queryInfo);
	}
}
