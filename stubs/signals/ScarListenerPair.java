// Stand-in for the Unity SCAR adapter's listener pair (renamed): passes each query result to the listener.
package signals;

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
    public void onResult(String adUnitId, String query, QueryInfo queryInfo) {
        listener.onSuccess(adUnitId, query);
    }

    @Override
    public void onFailure(String error) {
        listener.onFailure(error);
    }
}
