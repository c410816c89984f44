package com.obromex.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obromex.TestSupport;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.NetworkingService;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.request.CommentRequest;
import com.obromex.dd.networking.request.FetchVehicleRequest;
import com.obromex.dd.networking.response.VehicleResponse;
import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.model.VehicleDatabase;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer under the screens: the URLs it builds, how refused replies reach a listener, and stored vehicles by group. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static final String BASE = "https://telkomsel.telematics-api.example/api/v3/";
    private static final String KEY = "?auth_key=seed-key-budi-0001";

    private SharedPreferences prefs;

    @Before
    public void signedIn() {
        TestSupport.startServer();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("clientId", "telkomsel").putString("auth_key", "seed-key-budi-0001").commit();
    }

    @Test
    public void urlsKeepTheKeyRightAfterThePathAndEncodeDates() {
        prefs.edit().putString("updated_at", "2025-01-01T00:00:00+0000").commit();
        String time = "2025-01-02T03:04:05+0700", encoded = "2025-01-02T03%3A04%3A05%2B0700";

        assertTrue(ApiUrls.educationUrl(), ApiUrls.educationUrl().startsWith(BASE + "education_text.json" + KEY + "&updated_at=2025-01-01T00"));
        assertEquals(BASE + "device/help.json" + KEY, ApiUrls.helpUrl()); // help does not send the education texts' date
        assertEquals(BASE + "vehicles/101/trips.json" + KEY + "&end_time=" + encoded + "&page=1&per_page=10", ApiUrls.tripsUrl(101, time));
        assertEquals(BASE + "vehicles/101/alerts.json" + KEY + "&per_page=20&end_time=" + encoded, ApiUrls.alertsUrl(101, time, 20));
        assertEquals(BASE + "trip_categories/logs.json" + KEY + "&start_date=" + encoded + "&end_date=" + encoded,
                ApiUrls.tripCategoryLogsUrl(time, time));
    }

    @Test
    public void refusedRepliesReachTheListenerAsTheAppReadsThem() {
        // A refused key: both request families fail with the 401 where NetworkErrorHandler looks for it.
        prefs.edit().putString("auth_key", "no-longer-valid").commit();
        assertEquals(401, status(run(new CommentRequest("help", "Clear screens."))));
        assertEquals(401, status(run(new FetchVehicleRequest(101))));

        // Other refusals answer with the server's message (the raw request's: FeedbackDialogTest).
        prefs.edit().putString("auth_key", "seed-key-budi-0001").commit();
        VehicleResponse missing = (VehicleResponse) run(new FetchVehicleRequest(999));
        assertEquals("Vehicle 999 not found", missing.getErrors().getMessage());
    }

    @Test
    public void replacedVehiclesAreFoundByEachOfTheirGroups() throws Exception {
        VehicleDatabase db = UBIApplication.getUbiService();
        db.replaceVehicles(vehicles("{id:9,driver_name:'Old',groups:[1]}"));
        db.replaceVehicles(vehicles("{id:5,driver_name:'Ani',groups:[1,12]}", "{id:6,driver_name:'Bayu',groups:[2]}",
                "{id:7,driver_name:'Cici'}"));

        assertEquals(Arrays.asList(5L, 6L, 7L), ids(db.getVehicleSummaries(-1)));
        assertEquals(Arrays.asList(5L), ids(db.getVehicleSummaries(12)));
        assertEquals(Arrays.asList(5L), ids(db.getVehicleSummaries(1)));
        assertEquals(Arrays.asList(6L), ids(db.getVehicleSummaries(2)));
        assertEquals(Arrays.asList(7L), ids(db.getVehicleSummaries(-100)));
        assertEquals(Arrays.asList(1L, 12L), db.getVehicle(5).getGroupIds());
    }

    /** Runs the request as a screen does and gives what its listener got: the result, or the SpiceException. */
    private static Object run(SpiceRequest request) {
        SpiceManager manager = new SpiceManager(NetworkingService.class);
        manager.start(RuntimeEnvironment.getApplication());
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
        TestSupport.waitFor("the listener", () -> got[0] != null);
        manager.shouldStop();
        return got[0];
    }

    private static int status(Object failure) {
        return ((HttpResponseException) ((SpiceException) failure).getCause().getCause()).getStatusCode();
    }

    private static ArrayList<Vehicle> vehicles(String... json) throws Exception {
        ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();
        for (String j : json) vehicles.add(Vehicle.parseVehicle(new JSONObject(j)));
        return vehicles;
    }

    private static List<Long> ids(ArrayList<Vehicle> vehicles) {
        List<Long> ids = new ArrayList<Long>();
        for (Vehicle v : vehicles) ids.add(v.id);
        return ids;
    }
}
