// Stand-in for the Unity SCAR adapter's listener pair (second renamed copy): passes each query result to the listener.
package adquery;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

public class ScarListenerPair<T extends AdQueryListener> implements QueryResultHandler {
    private final a_2 signalsListener;
    private final T listener;

    public ScarListenerPair(a_2 signalsListener, T listener) {
        this.signalsListener = signalsListener;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String queryKey, String query, QueryInfo queryInfo) {
        listener.onSuccess(queryKey, query);
    }

    @Override
    public void onFailure(String error) {
        listener.onFailure(error);
    }
}
