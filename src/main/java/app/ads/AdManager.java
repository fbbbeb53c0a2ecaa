/*
 * Defines the contract an ad backend meets: lifecycle hooks, an enable switch, three fullscreen
 * show calls and a readiness check, with results reported through ResultCallback as a shown flag
 * and a completed flag.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import app.platform.AdHelper;

/**
 * Abstraction layer over the ad SDK.
 */
public interface AdManager {

	void setEnabled(boolean enabled);

	boolean isActive();

	void showInterstitial(ResultCallback callback);

	void showRewarded(ResultCallback callback);

	void showAppOpen(ResultCallback callback);

	void init(Activity activity, AdHelper adHelper, FrameLayout adContainer, boolean enabled, int adType);

	void onDestroy();

	void onPause();

	void onResume();

	/** Whether a fullscreen ad is ready. **/
	boolean isLoaded();

	interface ResultCallback {
		void onResult(boolean shown, boolean completed);
	}
}
