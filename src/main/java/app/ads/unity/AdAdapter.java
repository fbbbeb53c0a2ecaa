/*
 * Loads interstitial, banner and rewarded ads by building one loader per request from the
 * placement, the shared AdConfig, d and the caller's listener, then handing the load call to k_2.a
 * inside a Runnable. Interstitial and rewarded loaders are put into b under the placement id only
 * from their AdLoadListener's onAdLoaded, so a placement gains an entry only after its ad loads;
 * banners record nothing. The constructor builds a single AdConfig from the app id and gives that
 * same config to the ScarQueryGenerator stored in a, so queries and every later loader use one
 * AdUnit.
 */
package app.ads.unity;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

import ads.loaders.BannerLoader;
import ads.loaders.InterstitialLoader;
import ads.loaders.RewardedLoader;

import ads.load.AdLoadListener;
import ads.load.AdPlacement;

import ads.config.AdConfig;
import ads.unit.AdUnit;

import ads.query.ScarQueryGenerator;

public class AdAdapter extends j_2 {
    private AdConfig adConfig;

    public AdAdapter(c_2<l_2> adAdapterListener, String appId) {
        super(adAdapterListener);
        // Built once here; all three load methods reuse this instance rather than making a config
        // per call.
        adConfig = new AdConfig(new AdUnit(appId));
        a = new ScarQueryGenerator(adConfig);
    }


    @Override
    public void e(final Context context, final AdPlacement placement, final g_2 unityAdLoadListener) {
        final InterstitialLoader interstitialLoader = new InterstitialLoader(context, adConfig, placement, d, unityAdLoadListener);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                interstitialLoader.loadAd(
                        new AdLoadListener() {
                            @Override
                            public void onAdLoaded() {
                                AdAdapter.this.b.put(placement.getPlacementId(), interstitialLoader);
                            }
                        });
            }
        });
    }

    @Override
    public void f(Context context, RelativeLayout relativeLayout, final AdPlacement placement, final int width, final int height, final f_2 unityAdLoadListener) {
        final BannerLoader bannerLoader = new BannerLoader(context, relativeLayout, adConfig, placement, width, height, d, unityAdLoadListener);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                // No AdLoadListener is passed, so unlike the other two formats nothing is put into
                // b.
                bannerLoader.loadAd(null);
            }
        });
    }

    @Override
    public void g(Context context, final AdPlacement placement, final h_2 unityAdLoadListener) {
        final RewardedLoader rewardedLoader = new RewardedLoader(context, adConfig, placement, d, unityAdLoadListener);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                rewardedLoader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        AdAdapter.this.b.put(placement.getPlacementId(), rewardedLoader);
                    }
                });
            }
        });
    }

}
