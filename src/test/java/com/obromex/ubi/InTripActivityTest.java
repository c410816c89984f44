/*
 * Tests the screen shown during a trip. Before each test the preferences mark a trip in progress
 * for vehicle 101. Tapping "Not driving" clears the flag, records one stop event in the tracking
 * table and finishes the screen. The link to the app starts the home screen and finishes, and so
 * does building the screen when no trip is in progress. After each test the async tasks the screen
 * started are left to finish, so none runs on into the next test.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.preference.PreferenceManager;

import com.obromex.TestSupport;
import com.obromex.telkomsel.R;
import com.obromex.ubi.model.VehicleDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen a trip start opens: "Not driving" ends the trip, the link goes to the app. */
@RunWith(RobolectricTestRunner.class)
public class InTripActivityTest {

    private SharedPreferences prefs;

    @Before
    public void inATrip() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The screen checks inTripNow when it is created; the second test shows that with it false
        // the screen goes straight to home.
        prefs.edit().putBoolean("inTripNow", true).putLong("vehicle_id", 101).commit();
    }

    @After
    public void finishBackgroundWork() {
        TestSupport.waitForAsyncTasks();
    }

    @Test
    public void notDrivingFinishesTheTrip() {
        InTripActivity screen = Robolectric.buildActivity(InTripActivity.class).setup().get();
        // Creating the screen records that it has been shown.
        assertTrue(prefs.getBoolean("intripscreenshown", false));
        screen.findViewById(R.id.btnNotDriving).performClick();

        assertFalse(prefs.getBoolean("inTripNow", true));
        VehicleDatabase db = VehicleDatabase.getInstance(screen);
        try {
            // Exactly one tracking row has event 'stop', so the tap wrote a single stop event.
            assertEquals(1, DatabaseUtils.queryNumEntries(db.openDatabase(), "tracking", "event = 'stop'"));
        } finally {
            // The database is released in finally, so a failing assertion does not leave it open
            // for later tests.
            db.releaseDatabase();
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLinkOpensTheAppAndAnEndedTripClosesTheScreen() {
        InTripActivity screen = Robolectric.buildActivity(InTripActivity.class).setup().get();
        screen.findViewById(R.id.tvTakeToApp).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // With the trip ended, a newly built screen starts home and finishes on its own.
        prefs.edit().putBoolean("inTripNow", false).commit();
        InTripActivity late = Robolectric.buildActivity(InTripActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(late).getNextStartedActivity().getComponent().getClassName());
        assertTrue(late.isFinishing());
    }
}
