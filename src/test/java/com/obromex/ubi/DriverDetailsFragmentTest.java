/*
 * Tests the Driver Detail tab of a driver's screen, with the diagnostic preference on and scoring
 * off. The first test reads the car's rows and map marker and follows each row to the screen it
 * starts. That includes the fallback to Find My Car when no maps app can take the walk intent, and
 * a map screen that keeps the car after being recreated. The second test uploads tracking rows to
 * the server so that vehicle 102 is driving. It then checks that the tab refetches the position on
 * a five-second looper step and recenters the camera after a pause and resume.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;

/** The Driver Detail tab: the driver's rows, the map with the car, and following a driving vehicle. */
@RunWith(RobolectricTestRunner.class)
public class DriverDetailsFragmentTest {

    @Before
    public void signIn() {
        HealthScreens.signIn();
        HomeActivityTest.emptyStore();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("scoring", false).putBoolean("diagnostic", true).commit();
    }

    static DriverDetailsFragment details(DriverActivity activity) {
        // The tab is found by its fragment tag, so it must already be added when this is called.
        return (DriverDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("Driver Detail");
    }

    /** The map of the tab's map fragment, null until it is made. */
    static GoogleMap map(DriverDetailsFragment fragment) {
        // Null until the tab has added its SupportMapFragment to its child manager, so callers
        // poll until both the map and its marker exist.
        SupportMapFragment host = (SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.mapContainer);
        return host == null ? null : host.getMap();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheCarAndOpenItsPlaces() {
        HealthScreens.storeVehicle(101);
        DriverActivity activity = HealthScreens.open(DriverActivity.class, 101);
        DriverDetailsFragment fragment = details(activity);
        TestSupport.waitFor("the map", () -> map(fragment) != null && map(fragment).getMarkers().size() == 1);
        View root = fragment.getView();

        assertEquals("62%", text(root, R.id.tvFuel));
        assertEquals("1", text(root, R.id.tvDiagnosticsCount));
        // The marker sits at the car's stored position; the 1e-6 tolerance allows only for
        // rounding.
        assertEquals(-6.2297, map(fragment).getMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ibWalkToCar).getVisibility());

        ((View) root.findViewById(R.id.tvAlertsCount).getParent()).performClick();
        Intent alerts = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertsActivity.class.getName(), alerts.getComponent().getClassName());
        root.findViewById(R.id.rlDate).performClick();
        Intent trip = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(activity.vehicle.lastTripId, trip.getLongExtra("tripId", 0));

        // without a maps app the walk to the car opens Find My Car
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        root.findViewById(R.id.ibWalkToCar).performClick();
        Intent walk = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindMyCarActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals(101, walk.getLongExtra("_id", 0));

        root.findViewById(R.id.rlLocation).performClick();
        Intent located = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), located.getComponent().getClassName());
        // turned sideways, the map still shows this car
        MapActivity map = Robolectric.buildActivity(MapActivity.class, located).setup().recreate().get();
        TestSupport.waitFor("the car on the map", () -> map.map.getMarkers().size() > 0);
        Marker car = map.map.getMarkers().get(map.map.getMarkers().size() - 1);
        assertEquals("Budi Santoso", car.getTitle());
        assertEquals(14.0f, map.map.getCameraPosition().zoom, 0);
    }

    @Test
    public void anotherDrivingVehicleIsFetchedEveryFiveSeconds() throws Exception {
        // A start row makes vehicle 102 driving on the server before its screen opens; the finally
        // block sends a stop row so that state does not outlast the test.
        track("start", -6.2186, 106.802);
        try {
            HealthScreens.storeVehicle(102);
            ActivityController<DriverActivity> controller = Robolectric.buildActivity(DriverActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DriverActivity.class).putExtra("_id", 102L)).setup();
            DriverActivity activity = controller.get();
            DriverDetailsFragment fragment = details(activity);
            TestSupport.waitFor("the driving car", () -> map(fragment) != null && map(fragment).getMarkers().size() == 1);
            assertTrue(activity.vehicle.isDriving());
            assertEquals(View.GONE, fragment.getView().findViewById(R.id.ibWalkToCar).getVisibility());
            assertEquals("SITI RAHMA IS CURRENTLY DRIVING!",
                    ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.llBanners)).getChildAt(0)).getText().toString());

            // An empty event moves the car; five seconds of looper time triggers the next fetch,
            // after which the one marker must sit at latitude -6.2.
            track("", -6.2000, 106.8100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            GoogleMap map = map(fragment);
            TestSupport.waitFor("the moved car", () -> map.getMarkers().size() == 1
                    && Math.abs(map.getMarkers().get(0).getPosition().latitude + 6.2) < 1e-6);

            // back from the lock screen, the camera still follows the car
            controller.pause();
            track("", -6.1900, 106.8200);
            controller.resume();
            TestSupport.waitFor("the camera on the car", () -> Math.abs(map.getCameraPosition().target.latitude + 6.19) < 1e-6);
        } finally {
            track("stop", -6.2000, 106.8100);
        }
    }

    /** A location row that Siti's phone uploads, as the tracking service does. */
    static void track(String event, double lat, double lng) throws Exception {
        // Posts one tracking row as JSON over HTTPS; the coordinates are written with Java's
        // default double formatting, and speed is fixed at 30.
        HttpsURLConnection c = (HttpsURLConnection) new URL(
                "https://telkomsel.telematics-api.example/api/v3/tracking.json?auth_key=seed-key-siti-0002").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"tracking\":[{\"latitude\":" + lat + ",\"longitude\":" + lng + ",\"speed\":30,\"event\":\"" + event + "\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the calling test at once, before any screen is checked.
        assertEquals(200, c.getResponseCode());
    }
}
