/*
 * Checks the networking layer's URL builders and its failure path under Robolectric. Before each
 * test, the local test server is started and a client id and auth key are written into the default
 * shared preferences, where the URL builders and requests read them. The first test compares built
 * URLs against the expected base, key and query order, then scans the log. The second swaps in a
 * refused key, runs two request types through a SpiceManager and reads the HTTP status out of the
 * failure.
 */
package com.obromex.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obromex.TestSupport;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.NetworkingService;
import com.obromex.dd.networking.request.CommentRequest;
import com.obromex.dd.networking.request.FetchVehicleRequest;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import org.apache.http.client.HttpResponseException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The data layer under the screens: the URLs it builds, and how refused replies reach a listener. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Every URL assertion expects this base, then the path, then KEY as the first query parameter,
     * with any further parameters following after '&'.
     */
    private static final String BASE = "https://telkomsel.telematics-api.example/api/v3/";
    private static final String KEY = "?auth_key=seed-key-budi-0001";

    private SharedPreferences prefs;

    @Before
    public void signedIn() {
        TestSupport.startServer();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so these values are in place before any URL is built or
        // request sent.
        prefs.edit().putString("clientId", "telkomsel").putString("auth_key", "seed-key-budi-0001").commit();
    }

    @Test
    public void urlsKeepTheKeyRightAfterThePathAndEncodeDates() {
        prefs.edit().putString("updated_at", "2025-01-01T00:00:00+0000").commit();
        // Only the alerts URL is expected to percent-encode the time (':' as %3A, '+' as %2B); the
        // trips and category-log URLs expect it raw.
        String time = "2025-01-02T03:04:05+0700", encoded = "2025-01-02T03%3A04%3A05%2B0700";

        // startsWith rather than equals, since only the date up to the hour is pinned; the message
        // argument prints the whole URL on failure.
        assertTrue(ApiUrls.educationUrl(), ApiUrls.educationUrl().startsWith(BASE + "education_text.json" + KEY + "&updated_at=2025-01-01T00"));
        assertEquals(BASE + "device/help.json" + KEY, ApiUrls.helpUrl()); // help does not send the education texts' date
        assertEquals(BASE + "vehicles/101/trips.json" + KEY + "&end_time=" + time + "&page=1&per_page=10", ApiUrls.tripsUrl(101, time));
        assertEquals(BASE + "vehicles/101/alerts.json" + KEY + "&per_page=20&end_time=" + encoded, ApiUrls.alertsUrl(101, time, 20));
        assertEquals(BASE + "trip_categories/logs.json" + KEY + "&start_date=" + time + "&end_date=" + time,
                ApiUrls.tripCategoryLogsUrl(time, time));
        // ShadowLog holds every android.util.Log call made during the test, including those made
        // while the URLs above were built.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("seed-key-budi-0001")); // the key stays out of the log
        }
    }

    @Test
    public void refusedRepliesReachTheListenerAsTheAppReadsThem() {
        // A refused key: both request families fail with the 401 where NetworkErrorHandler looks for it.
        prefs.edit().putString("auth_key", "no-longer-valid").commit();
        // status() reaches two causes down, so the refusal must arrive as a SpiceException
        // wrapping an exception that wraps the HttpResponseException.
        assertEquals(401, status(run(new CommentRequest("help", "Clear screens."))));
        assertEquals(401, status(run(new FetchVehicleRequest(101))));
    }

    /** Runs the request as a screen does and gives what its listener got: the result, or the SpiceException. */
    private static Object run(SpiceRequest request) {
        // A fresh manager per call, bound to NetworkingService; shouldStop() releases it once the
        // listener has fired.
        SpiceManager manager = new SpiceManager(NetworkingService.class);
        manager.start(RuntimeEnvironment.getApplication());
        // One-element array so the anonymous listener can hand its value back; null means nothing
        // has arrived, so a success whose result is null would not end the wait.
        Object[] got = {null};
        manager.execute(request, new RequestListener<Object>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                got[0] = e;
            }

            @Override
            public void onRequestSuccess(Object result) {
                got[0] = result;
            }
        });
        // The listener is called back asynchronously, so the test polls until it has written
        // something.
        TestSupport.waitFor("the listener", () -> got[0] != null);
        manager.shouldStop();
        return got[0];
    }

    private static int status(Object failure) {
        // A success result or a different cause chain throws ClassCastException here, which fails
        // the test.
        return ((HttpResponseException) ((SpiceException) failure).getCause().getCause()).getStatusCode();
    }
}
