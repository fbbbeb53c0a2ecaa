/*
 * Robolectric tests that start AndroidAdHelper on a bare activity, with a GameCore built on it,
 * and check what reaches the game thread, the analytics log and started activities. Gdx.app is a
 * proxy whose postRunnable only queues, so each test decides when game-thread work runs; callbacks
 * report through the shared result field. Main-looper work runs only when idle() is called. That
 * lets a test tell apart what happens during a call, on the main thread, and on the game thread.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.widget.FrameLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.android.AndroidAdHelper;

/** The Android AdHelper started on a plain activity as the launcher starts it, with the stand-in SDKs. */
@RunWith(RobolectricTestRunner.class)
public class AndroidAdHelperTest {
    /**
     * Runnables given to Gdx.app.postRunnable, in the order they were posted.
     */
    final List<Runnable> posted = new ArrayList<>();
    Activity activity;
    AndroidAdHelper helper;
    /**
     * The last value a callback gave; null until a posted runnable has set it.
     */
    Boolean result;

    @Before
    public void start() {
        // The game thread: runnables wait here until the test runs them.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Application.class},
                (p, m, a) -> m.getName().equals("postRunnable") ? posted.add((Runnable) a[0]) : null);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        helper = new AndroidAdHelper(activity);
        new GameCore(helper);
        helper.start(new FrameLayout(activity));
        // The activity is started and resumed only after helper.start, and idle then runs what
        // that queued on the main looper.
        controller.start().resume();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Boolean onGameThread() {
        // Runs and clears the queued runnables, then returns result. Calling it again posts
        // nothing new and returns the same value.
        posted.forEach(Runnable::run);
        posted.clear();
        return result;
    }

    Pair<String, Bundle> lastEvent() {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).events;
        // The newest logged event; get throws if nothing has been logged.
        return events.get(events.size() - 1);
    }

    @Test
    public void rewardedAdRewardsOnGameThread() {
        assertTrue(helper.isAdLoaded());
        helper.showAd(ok -> result = ok);
        idle();
        // After the main looper idles the callback has still not run, and it runs only with the
        // posted game-thread runnable.
        assertNull(result);
        assertEquals(true, onGameThread());
    }

    @Test
    public void interstitialShowsOncePerFullscreenTime() {
        helper.loadAd(ok -> result = ok);
        // Nothing is posted until the main looper runs the load.
        assertTrue(posted.isEmpty());
        idle();
        assertEquals(true, onGameThread());
        assertTrue(helper.adsManager.adManager.isLoaded());
        helper.loadAd(ok -> result = ok);
        // With the ad already loaded, a second load posts its runnable during the call itself,
        // with no idle.
        assertEquals(1, posted.size());
    }

    @Test
    public void appOpenSlotsLoadAndShow() {
        helper.showAppOpen(loaded -> result = loaded);
        idle();
        assertEquals(true, onGameThread());
        assertEquals("showAppOpen", lastEvent().first);
    }

    @Test
    public void paidEventLogsRevenue() {
        ((GoogleManager) helper.adsManager.adManager).appOpenManager.slots[0].ad.getOnPaidEventListener()
                .onPaidEvent(new AdValue(1_500_000, "USD"));
        assertEquals("custom_ad_revenue", lastEvent().first);
        assertEquals(1.5, lastEvent().second.getDouble("value"), 0);
    }

    @Test
    public void noUpdateStartsNoFlow() {
        // Resuming and idling the looper with no update offered starts no activity.
        helper.onResume();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateGameOpensStorePage() {
        helper.rateGame();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page's URI ends with id= and the package name.
        assertTrue(intent.getDataString().endsWith("id=" + activity.getPackageName()));
    }
}
