/*
 * Robolectric tests that drive ad and analytics components through the application Context and
 * check what they leave behind. One test loads three placements and checks which are kept in the
 * adapter's map by id. Another runs two query generators and compares each listener's arguments
 * with a query made directly by QueryInfo.generate for the same format. The last logs an event and
 * reads it back from the measurement side. Results are read from local arrays as soon as the calls
 * return, so the tests rely on the callbacks having run by then.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import ads.load.AdPlacement;
import ads.loaders.InterstitialLoader;
import ads.loaders.RewardedLoader;
import app.ads.unity.AdAdapter;
import app.analytics.AppMeasurementConnector;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.google.android.gms.internal.measurement.zzdv;
import com.google.firebase.f_2;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;
import events.EventSubscriber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK-facing parts that need an Android Context, each used as its SDK caller would use it. */
@RunWith(RobolectricTestRunner.class)
public class SdkPartsAndroidTest {
    /**
     * The Robolectric application, used as the Context for every SDK call in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adAdapterKeepsEachLoadedAdUnderItsPlacementId() {
        AdAdapter adapter = new AdAdapter(null, "app-1");
        adapter.e(context, new AdPlacement("inter-1"), null);
        adapter.g(context, new AdPlacement("reward-1"), null);
        adapter.f(context, new RelativeLayout(context), new AdPlacement("banner-1"), 320, 50, null);
        // Each kept entry is checked by its placement id and by its loader type, not only by
        // count.
        assertTrue(adapter.b.get("inter-1") instanceof InterstitialLoader);
        assertTrue(adapter.b.get("reward-1") instanceof RewardedLoader);
        // Banners are never kept.
        assertEquals(2, adapter.b.size());
    }

    @Test
    public void eachScarQueryGeneratorHandsItsListenerTheIdAndTheGeneratedQuery() {
        // Slots 0 and 1 take the adapter's id and query, and slots 2 and 3 the generator's key and
        // query, in the order the expected array lists them.
        String[] got = new String[4];
        AdAdapter adapter = new AdAdapter(null, "app-1");
        adapter.a.query(context, UnityAdFormat.REWARDED, null, new signals.AdQueryListener() {
            public void onSuccess(String adUnitId, String query) {
                got[0] = adUnitId;
                got[1] = query;
            }

            public void onFailure(String error) {
                fail(error);
            }
        });
        // The supplier gives the generator a default AdRequest, the same kind that generated()
        // builds, so the two queries can be compared.
        app.ads.query.ScarQueryGenerator generator = new app.ads.query.ScarQueryGenerator(() -> new AdRequest.Builder().build());
        generator.generate(context, UnityAdFormat.BANNER, null, new adquery.AdQueryListener() {
            public void onSuccess(String queryKey, String query) {
                got[2] = queryKey;
                got[3] = query;
            }

            public void onFailure(String error) {
                fail(error);
            }
        });
        assertArrayEquals(new String[] {adapter.a.getAdUnitId(UnityAdFormat.REWARDED), generated(AdFormat.REWARDED),
                generator.getQueryKey(UnityAdFormat.BANNER), generated(AdFormat.BANNER)}, got);
    }

    /**
     * Makes the expected query for a format by calling QueryInfo.generate directly with a default
     * request. The one-element array lets the anonymous callback store the result, which is read
     * right after generate returns, so null comes back if the callback has not run by then.
     */
    private String generated(AdFormat format) {
        String[] query = {null};
        QueryInfo.generate(context, format, new AdRequest.Builder().build(), new QueryInfoGenerationCallback() {
            public void onSuccess(QueryInfo queryInfo) {
                query[0] = queryInfo.getQuery();
            }

            public void onFailure(String error) {
                fail(error);
            }
        });
        return query[0];
    }

    @Test
    public void appMeasurementConnectorLogsEventsToTheMeasurementSdk() {
        Bundle params = new Bundle();
        params.putString("table", "city_1");
        AppMeasurementConnector.getInstance(new f_2(true, true), context, new EventSubscriber())
                .logEvent("app", "level_up", params);
        // Takes the first recorded event; its name sits under the "name" key beside the logged
        // parameters, as the two assertions check.
        Bundle event = zzdv.zza(context, null, null, null, null).zzb().events.get(0);
        assertEquals("level_up", event.getString("name"));
        assertEquals("city_1", event.getString("table"));
    }
}
