/*
 * Builds ad signal queries through the Google Mobile Ads query API. query resolves the Unity ad
 * format to an ad unit id through the base class's getAdUnitId and hands off to queryWithAdUnit.
 * queryWithAdUnit maps the format to an SDK AdFormat and gets a fresh AdRequest from the injected
 * factory. It then starts the SDK's asynchronous generation, whose result comes back through
 * QueryInfoCallbackAdapter to both listeners.
 */
package ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import adrequest.AdRequestFactory;
import signals.AdQueryBase;
import signals.AdQueryListener;
import signals.ScarListenerPair;

public class ScarQueryGenerator extends AdQueryBase {
    private AdRequestFactory requestFactory;
    public ScarQueryGenerator(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void query(Context context, UnityAdFormat adFormat, a_2 listener, AdQueryListener scarSignalListener) {
        String adUnitId = getAdUnitId(adFormat);
        queryWithAdUnit( context,adUnitId,adFormat, listener,scarSignalListener);
    }

    @Override
    public void queryWithAdUnit(
            Context context, String adUnitId,UnityAdFormat adFormat, a_2 listener, AdQueryListener scarSignalListener) {
        AdFormat format = toAdFormat(adFormat);
        AdRequest adRequest =requestFactory.createRequest();
        // Both listeners are wrapped in one ScarListenerPair so the single SDK callback reaches
        // them together, and the adapter holds the ad unit id so the result can be reported with
        // it.
        QueryInfoCallbackAdapter queryInfoGenerationCallback = new QueryInfoCallbackAdapter(adUnitId,new ScarListenerPair<>(listener,scarSignalListener));
        QueryInfo.generate(context, format, adRequest, queryInfoGenerationCallback);
    }


    public AdFormat toAdFormat(UnityAdFormat unityAdFormat) {
        switch (unityAdFormat) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            // Any format other than BANNER or REWARDED falls back to INTERSTITIAL.
            default:
                return AdFormat.INTERSTITIAL;
        }
    }
}
