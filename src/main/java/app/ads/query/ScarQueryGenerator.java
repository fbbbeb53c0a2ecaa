/*
 * Builds an ad request and asks the ads SDK to generate query info for a Unity ad format, sending
 * the result through a QueryInfoCallback that holds both supplied listeners.
 */
package app.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import adquery.AdQueryBase;
import adquery.AdQueryListener;
import adquery.ScarListenerPair;
import adrequest.RequestProvider;

public class ScarQueryGenerator extends AdQueryBase {

	private RequestProvider requestProvider;

	public ScarQueryGenerator(RequestProvider requestProvider) {
		this.requestProvider = requestProvider;
	}

	@Override
	public void generate(Context context, UnityAdFormat adFormat,
						 a_2 scarSignalListener, AdQueryListener unityAdQueryListener) {
		// The key from getQueryKey is passed through unchanged and comes back with the result on
		// success.
		generateQuery(context, getQueryKey(adFormat), adFormat, scarSignalListener, unityAdQueryListener);
	}

	@Override
	public void generateQuery(Context context, String queryKey, UnityAdFormat unityAdFormat,
							  a_2 scarSignalListener, AdQueryListener unityAdQueryListener) {
		AdRequest request = requestProvider.createRequest();
		// Both listeners are wrapped in one ScarListenerPair so that a single handler object can
		// be given to the callback.
		QueryInfoCallback generationCallback = new QueryInfoCallback(queryKey,
				new ScarListenerPair<>(scarSignalListener, unityAdQueryListener));
		QueryInfo.generate(context, toAdFormat(unityAdFormat), request, generationCallback);
	}

	/**
	 * Maps the three named formats one-to-one; any other enum value becomes AdFormat.UNKNOWN.
	 */
	public AdFormat toAdFormat(UnityAdFormat unityAdFormat) {
		switch (unityAdFormat) {
		case BANNER:
			return AdFormat.BANNER;
		case INTERSTITIAL:
			return AdFormat.INTERSTITIAL;
		case REWARDED:
			return AdFormat.REWARDED;
		default:
			return AdFormat.UNKNOWN;
		}
	}
}
