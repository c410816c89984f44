/*
 * Drives the location tracking service with simulated GPS fixes and checks what lands in the local
 * database, the preferences and on the test server. Each test signs in, grants location
 * permissions and takes the preferences and the database singleton. startService() goes through
 * DeviceType.startTracking, so the service gets the intent the app itself sends; fix() feeds one
 * fix and advances the main looper; rows() counts table rows. Background AsyncTasks are drained
 * after every test so none outlives it.
 */
package com.obromex.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.obromex.TestSupport;
import com.obromex.ubi.InTripActivity;
import com.obromex.ubi.InitActivity;
import com.obromex.ubi.TrackingPoint;
import com.obromex.ubi.model.VehicleDatabase;
import com.obromex.ubi.tasks.LocationUpdatesTask;
import com.obromex.ubi.util.DeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** The tracking service: trips recorded from location fixes and uploaded, the auth check, screen use. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private Application app;
    private SharedPreferences prefs;
    /**
     * Shared singleton; every openDatabase in rows() is paired with releaseDatabase in a finally
     * block.
     */
    private VehicleDatabase db;

    @Before
    public void signIn() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        db = VehicleDatabase.getInstance(app);
    }

    @After
    public void finishBackgroundWork() {
        TestSupport.waitForAsyncTasks();
    }

    private LocationService startService() {
        // This only queues the start intent in the shadow application; the intent is taken back
        // and built into a real service below.
        DeviceType.startTracking(app, null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // create, then onStartCommand with flags 0 and start id 1; idling the main looper runs any
        // work the start posted to the main thread.
        LocationService service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * Speed is in metres per second, so 12 m/s is about 43 km/h.
     */
    private void fix(double latitude, double longitude, float metersPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(metersPerSecond);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // Both the wall-clock and the elapsed-realtime time are set to now, so the fix carries a
        // current time on either clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Three simulated seconds let the location callback and any delayed main-thread work run
        // before the tables are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private long rows(String table) {
        return rows(table, null);
    }

    private long rows(String table, String where) {
        try {
            // where is an SQL selection without the WHERE keyword; null counts every row.
            return DatabaseUtils.queryNumEntries(db.openDatabase(), table, where);
        } finally {
            db.releaseDatabase();
        }
    }

    @Test
    public void aTripRecordedFromLocationFixesIsUploaded() throws Exception {
        // Counted before the trip so the last check can expect exactly one more, whatever trips
        // the server already holds.
        int tripsBefore = TestSupport.apiGet("vehicles/101/trips.json?per_page=1000").getJSONArray("trips").length();
        LocationService service = startService();

        fix(-6.2000, 106.8000, 0);
        // A stationary fix goes only into temptracking and starts no trip.
        assertEquals(1, rows("temptracking"));
        assertFalse(prefs.getBoolean("inTripNow", false));
        // the first fix at driving speed starts the trip, and the in-trip screen opens
        fix(-6.2010, 106.8010, 12);
        assertTrue(prefs.getBoolean("inTripNow", false));
        assertEquals(InTripActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Starting the trip empties temptracking.
        assertEquals(0, rows("temptracking"));
        fix(-6.2030, 106.8030, 14);
        fix(-6.2050, 106.8050, 13);
        // Three tracking rows after the three driving-speed fixes.
        assertEquals(3, rows("tracking"));

        // the check a minute into the trip uploads the rows: the server sees the vehicle driving
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The upload runs in the background; an empty tracking table is taken as the sign it went
        // through.
        TestSupport.waitFor("the upload", () -> rows("tracking") == 0);
        // On the server, in_trip is a non-empty string while the vehicle is in a trip and an empty
        // string after it ends.
        assertFalse(TestSupport.apiGet("vehicles/101.json").getJSONObject("vehicle").getString("in_trip").isEmpty());

        // three minutes without a fix at driving speed end the trip; its end is uploaded as well
        fix(-6.2060, 106.8060, 0);
        // Moving the service's locationTimestamp back 181000 ms, one second past three minutes,
        // replaces the three-minute wait before the next periodic check.
        service.locationTimestamp -= 181000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The default of true means a missing inTripNow key does not count as a finished trip.
        TestSupport.waitFor("the trip's end", () -> !prefs.getBoolean("inTripNow", true) && rows("tracking") == 0);
        assertEquals("", TestSupport.apiGet("vehicles/101.json").getJSONObject("vehicle").getString("in_trip"));
        assertEquals(tripsBefore + 1, TestSupport.apiGet("vehicles/101/trips.json?per_page=1000").getJSONArray("trips").length());
    }

    @Test
    public void theWakeUpWithTrackingOffStopsTheService() {
        // The package-replaced wake-up starts the service while tracking has not been switched on
        // in this test.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // With tracking off, the service stops itself on start; once it is destroyed, a
        // driving-speed fix changes nothing.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        fix(-6.2010, 106.8010, 12);
        assertFalse(prefs.getBoolean("inTripNow", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFailedUploadKeepsTheRowsForTheNextOne() {
        // One row for vehicle 101, saved directly rather than through the service.
        db.saveTrackingPoint(new TrackingPoint(System.currentTimeMillis(), -6.2, 106.8, 0, 0, 5, 0, 0, true, 40, "", "", ""), 101);
        // An unknown client id makes the upload fail; the row must stay in tracking with blocked =
        // 0.
        prefs.edit().putString("clientId", "offline").commit();
        LocationUpdatesTask task = new LocationUpdatesTask(app, false);
        task.execute();
        // A failed upload leaves the table unchanged, so the task's FINISHED status is the only
        // thing to wait on.
        TestSupport.waitFor("the failed upload", () -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(1, rows("tracking", "blocked = 0"));
    }

    @Test
    public void aRefusedKeyAtTheAuthCheckLogsOut() {
        // Set after sign-in, so the service's auth check is made with the refused key.
        prefs.edit().putString("auth_key", "no-longer-valid").commit();
        startService();
        // Logout shows as the auth key cleared to an empty string, followed by the init screen as
        // the next started activity.
        TestSupport.waitFor("the logout", () -> prefs.getString("auth_key", "").isEmpty());
        assertEquals(InitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenUseDuringATripGoesToPhoneUsageSaverService() {
        startService();
        // Set after the service starts, so the screen-on receiver sees a trip in progress with
        // device events enabled.
        prefs.edit().putBoolean("inTripNow", true).putBoolean("deviceEvents", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent usage = shadowOf(app).getNextStartedService();
        assertEquals(PhoneUsageSaverService.class.getName(), usage.getComponent().getClassName());
        // The screen action is passed on in the 'action' extra, and the saver service writes it as
        // a phone_usage row.
        assertEquals(Intent.ACTION_SCREEN_ON, usage.getStringExtra("action"));

        Robolectric.buildService(PhoneUsageSaverService.class, usage).create().startCommand(0, 1);
        TestSupport.waitFor("the phone usage row", () -> rows("tracking", "event = 'phone_usage'") == 1);
    }
}
