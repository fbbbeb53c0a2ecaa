/*
 * Keeps a waterfall of app-open ad slots, one per ad unit id, and shows the first one that holds a
 * loaded ad. The constructor picks the ids, from a remote comma-separated string or the built-in
 * default, and registers for activity lifecycle events so foregroundActivity follows the visible
 * activity; initSlots must then run before showAd can show anything. Loading goes down the slots
 * in order: a failure moves currentSlot to the next slot, and only the last slot retries on a
 * timer. The isLoading, isShowing and pendingCallback fields are shared by all slots, so one
 * request loads and one ad reports at a time.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    Activity activity;
    FirebaseAnalytics analytics;
    /**
     * Set on start and resume, cleared on any activity's destroy; show passes it to the ad as the
     * host activity.
     */
    Activity foregroundActivity;
    private int orientation = 1;
    /**
     * One flag for every slot, so a slot whose load is called while another request is pending
     * skips its request.
     */
    boolean isLoading = false;
    boolean isShowing = false;
    public boolean isAdLoaded = false;
    private static String[] adUnitIds = new String[0];
    private static final String[] defaultAdUnitIds = {
        "ca-app-pub-0000000000000000/0000000000"
    };
    /**
     * Callback of the ad now on screen; answered and cleared on dismissal or show failure.
     */
    AdManager.ResultCallback pendingCallback = null;
    AdSlot[] slots;
    int currentSlot = 0;

    public AppOpenManager(Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        adUnitIds = defaultAdUnitIds;
        // Any remote value other than the literal default replaces the list; for example "a,b,c"
        // gives three ids and therefore three slots, with no trimming of spaces.
        String newIds = GameCore.adHelper.getRemoteString("ADMOB_APPOPEN_IDS", "default");
        if (!newIds.equals("default")) {
            Log.d("AppOpenManager", "New AppOpen Config" + newIds);
            adUnitIds = newIds.split(",");
        }
    }

    void initSlots() {
        Log.d("AppOpenManager", "InitAppOpen");
        this.slots = new AdSlot[adUnitIds.length];
        for (int i = 0; i < adUnitIds.length; ++i) {
            // Only the final index is marked last; with three ids, slot 2 is the one that retries.
            slots[i] = new AdSlot(adUnitIds[i], i == (adUnitIds.length - 1));
        }
        currentSlot = 0;
        // Starts from slot 0 each time, and calling initSlots again replaces the old slot array.
        loadCurrentSlot();
    }

    void loadCurrentSlot() {
        if (slots[currentSlot] != null) {
            slots[currentSlot].load(new AdCallback() {
                @Override
                public void onLoadFailed() {
                    // Reached from the last slot there is nothing further to try here, as that
                    // slot's own timer handles retries. Otherwise the failure advances currentSlot
                    // and loads the next id, so ids are tried in list order.
                    if (currentSlot >= slots.length - 1) {
                        Log.d("AppOpenManager", "No aoa to load. Try to reload previous aoa ad id");
                    } else {
                        currentSlot++;
                        loadCurrentSlot();
                    }
                }
            });
        }
    }

    /**
     * Scans from index 0 and shows the first loaded slot, so earlier ids win even when a later
     * slot loaded first. With no slots yet, or none loaded, the callback gets false, false at
     * once.
     */
    public void showAd(AdManager.ResultCallback callback) {
        if (slots == null) {
            callback.onResult(false, false);
            return;
        }
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i] != null && slots[i].isLoaded()) {
                slots[i].show(callback);
                return;
            }
        }
        callback.onResult(false, false);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        foregroundActivity = null;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        foregroundActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        foregroundActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    public interface AdCallback {
        void onLoadFailed();
    }

    /**
     * Holds one ad unit id and at most one loaded AppOpenAd; isLoaded is true exactly while ad is
     * non-null.
     */
    public class AdSlot {
        String adUnitId;
        AppOpenAd ad;
        AdCallback callback;
        boolean isLastSlot;
        /**
         * Failed loads of the last slot left before its timer retries stop; see onAdFailedToLoad.
         */
        int retriesLeft = 10;

        public AdSlot(String adUnitId, boolean isLastSlot) {
            this.adUnitId = adUnitId;
            this.isLastSlot = isLastSlot;
            this.ad = null;
        }

        public boolean isLoaded() {
            return ad != null;
        }

        /**
         * Remembers the listener even when no request is made; a request starts only when no slot
         * is loading and this slot holds no ad, so a call while loaded or pending sends nothing.
         */
        public void load(AdCallback listener) {
            callback = listener;
            Log.d("AppOpenManager", "(AOA)" + adUnitId + " request");
            if (!isLoading && ad == null) {
                isLoading = true;
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(activity, adUnitId, request, orientation, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                        Log.d("AppOpenManager", "(AOA)" + adUnitId + " loaded");
                        ad = appOpenAd;
                        isLoading = false;
                        isAdLoaded = true;
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdClicked() {
                                Log.d("AppOpenManager", "(AOA)" + adUnitId + " onAdClicked");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("AppOpenManager", "(AOA)" + adUnitId + " onAdDismissedFullScreenContent");
                                // Clearing ad and reloading with the same listener keeps the slot
                                // filled for the next show; both the dismissed and failed-to-show
                                // paths report shown true, completed false.
                                ad = null;
                                isShowing = false;
                                if (pendingCallback != null) {
                                    pendingCallback.onResult(true, false);
                                    pendingCallback = null;
                                }
                                load(listener);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                Log.d("AppOpenManager", "(AOA)" + adUnitId + " onAdFailedToShowFullScreenContent");
                                ad = null;
                                isShowing = false;
                                if (pendingCallback != null) {
                                    pendingCallback.onResult(true, false);
                                    pendingCallback = null;
                                }
                                load(listener);
                            }

                            @Override
                            public void onAdImpression() {
                                Log.d("AppOpenManager", "(AOA)" + adUnitId + " onAdImpression");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowing = true;
                                Log.d("AppOpenManager", "(AOA)" + adUnitId + " onAdShowedFullScreenContent");
                            }
                        });
                        appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                ResponseInfo responseInfo = ad.getResponseInfo();
                                AdapterResponseInfo loadedAdapterResponseInfo =
                                        responseInfo.getLoadedAdapterResponseInfo();

                                Bundle params = new Bundle();
                                params.putString("ad_platform", "AdMob");
                                params.putString("ad_source", loadedAdapterResponseInfo.getAdSourceName());
                                params.putString("ad_format", "App open");
                                params.putString("ad_unit_name", ad.getAdUnitId());
                                // Converts micros to currency units: 2500 micros logs 0.0025.
                                params.putDouble("value", (double) adValue.getValueMicros() / 1000000);
                                params.putString("currency", adValue.getCurrencyCode());
                                analytics.logEvent("custom_ad_revenue", params);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        isLoading = false;
                        isAdLoaded = false;
                        Log.d("AppOpenManager", "(AOA)" + adUnitId + " Error " + loadAdError.getMessage());
                        ad = null;
                        // The listener runs before the retry logic, so for a middle slot the
                        // waterfall moves on while this slot stays empty.
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        if (isLastSlot) {
                            // retriesLeft starts at 10 and is decremented before the check, so the
                            // first nine failures schedule retries and the tenth does not.
                            retriesLeft--;
                            if (retriesLeft > 0) {
                                // libGDX Timer runs the task after 30 seconds and then once more
                                // 30 seconds later; each run hops to the UI thread to call load,
                                // whose isLoading guard makes a run during a pending request do
                                // nothing.
                                Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                load(listener);
                                            }
                                        });
                                    }
                                }, 30, 30, 1);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Runs on the UI thread. While an ad is already on screen the call is dropped; with no ad
         * the callback gets false, false; otherwise the callback waits in pendingCallback until
         * the ad is dismissed or fails to show.
         */
        public void show(AdManager.ResultCallback callback) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowing) {
                        Log.d("AppOpenManager", "(AOA)" + adUnitId + "AOA is showing");
                        return;
                    }
                    if (ad == null) {
                        Log.d("AppOpenManager", "(AOA)" + adUnitId + " AOA not ready");
                        if (callback != null) {
                            callback.onResult(false, false);
                        }
                        pendingCallback = null;
                    } else {
                        pendingCallback = callback;
                        ad.show(foregroundActivity);
                        GameCore.adHelper.logEvent("showAppOpen");
                    }
                }
            });
        }
    }
}
