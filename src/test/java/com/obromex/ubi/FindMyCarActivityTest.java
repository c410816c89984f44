/*
 * Signs in, stores only vehicle 101 with distances in km, and opens Find My Car, which marks the
 * car with one marker. Pressing Start disables the button and asks for the phone's location. Once
 * the location client is connected, a GPS fix from phoneAt makes the screen draw one route
 * polyline and show distance, unit and walking time. A second press turns the button back to Start
 * and disconnects the client. phoneAt is also used by the mechanic test.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find My Car: a walking route from the phone to the driver's car. */
@RunWith(RobolectricTestRunner.class)
public class FindMyCarActivityTest {

    @Before
    public void signIn() {
        HealthScreens.signIn();
        // The store is emptied so that vehicle 101 is the only stored vehicle.
        HomeActivityTest.emptyStore();
        HealthScreens.storeVehicle(101);
        // The "0.52" and "km" checks depend on this unit setting.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("unitsOfMeasure", "km").commit();
    }

    /** A fix of the phone's GPS. */
    static void phoneAt(double lat, double lng) {
        // Granting fine location lets the code under test pass its permission check before it asks
        // for fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is sent on GPS_PROVIDER, so that provider is enabled first.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix is given the current time rather than the default of 0.
        location.setTime(System.currentTimeMillis());
        // The fix goes to the listeners registered at this moment, so callers send it only after
        // the screen has asked for updates.
        shadowOf(manager).simulateLocation(location);
    }

    @Test
    public void startDrawsTheWalkingRouteAndStopEndsIt() {
        FindMyCarActivity activity = HealthScreens.open(FindMyCarActivity.class, 101);
        // The single marker shows the car has loaded before Start is pressed.
        TestSupport.waitFor("the car", () -> activity.map.getMarkers().size() == 1);
        Button start = activity.startButton;
        start.performClick();
        assertEquals("Retrieving your current location...", activity.statusText.getText().toString());
        // The button stays disabled while the location is being fetched, which blocks a second
        // start.
        assertTrue(!start.isEnabled());

        // Waiting for the connection first makes sure the fix below has a listener to reach.
        TestSupport.waitFor("the location client", () -> activity.locationClient.isConnected());
        phoneAt(-6.2250, 106.8236);
        TestSupport.waitFor("the route", () -> activity.routeInfoView.getVisibility() == View.VISIBLE);
        assertEquals("0.52", activity.distanceText.getText().toString());
        assertEquals("km", activity.distanceUnitText.getText().toString());
        assertEquals("Time: 6 mins", activity.timeText.getText().toString());
        // The same button now reads Stop, so the next press ends the route.
        assertEquals("Stop", start.getText().toString());
        assertTrue(activity.map.getPolylines().size() == 1);
        assertEquals(View.GONE, activity.statusText.getVisibility());

        start.performClick();
        assertEquals("Start", start.getText().toString());
        // Stopping disconnects the location client, so no more fixes are taken.
        assertTrue(!activity.locationClient.isConnected());
    }
}
