package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.obromex.TestSupport;
import com.obromex.devices.StandInDongle;
import com.obromex.receivers.LocationService;
import com.obromex.ubi.jastec.DeviceConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** An "obdble" driver's session with the OBD dongle, from sign-in to a trip and logout. */
@RunWith(RobolectricTestRunner.class)
public class DongleSessionTest {

    /**
     * Assigned inside the test and unplugged after it.
     */
    private StandInDongle dongle;

    @After
    public void unplug() {
        dongle.unplug();
        ReflectionHelpers.setStaticField(DeviceConnection.class, "instance", null);
    }

    @Test
    public void theDongleStartsATripWhileDrivingStopsItWithTheEngineOffAndLogoutDisconnects() throws Exception {
        // 42 frames of three values each; rows 0–1, 2–6 and 7–41 each share one array object,
        // since Arrays.fill stores the same reference in every slot.
        float[][] script = new float[42][];
        Arrays.fill(script, 0, 2, new float[] {0, 800, 12.6f});
        Arrays.fill(script, 2, 7, new float[] {30, 2000, 13.8f});
        Arrays.fill(script, 7, 42, new float[] {0, 0, 12.4f});
        dongle = new StandInDongle("357805023984942", "MK2NCXTARMJ000103", 200, script);
        dongle.plugIn();
        ReflectionHelpers.setStaticField(DeviceConnection.class, "instance", null);

        TestSupport.signIn("andi.wijaya@example.com", "andi1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Robolectric only records the start that HomeActivity asks for, so the service is run
        // here with the recorded intent.
        Robolectric.buildService(LocationService.class, startedLocationService()).create().startCommand(0, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        runUntil("the trip start", () -> prefs.getBoolean("inTripNow", false));
        assertEquals(StandInDongle.ADDRESS, prefs.getString("jastecAddress", ""));
        assertEquals("357805023984942", prefs.getString("jastecMEID", ""));
        assertEquals("MK2NCXTARMJ000103", prefs.getString("jastecVIN", ""));
        long tripStart = System.currentTimeMillis();
        runUntil("the trip stop", () -> !prefs.getBoolean("inTripNow", false));
        // The trip must last at least 5 s of real time, measured from when its start was seen.
        assertTrue(System.currentTimeMillis() - tripStart >= 5000);

        home.openMenuItem(MenuItem.LOGOUT);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dongle.linked());
    }

    /** The last start of LocationService that the app asked for, if any. */
    static Intent startedLocationService() {
        Intent found = null;
        Intent started;
        // getNextStartedService removes each intent it returns, so this drains the queue: a later
        // call returns null unless another start has been made.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(LocationService.class.getName())) {
                found = started;
            }
        }
        return found;
    }

    /** Runs the main looper with its clock in step with the real time that the dongle streams in. */
    private static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Advancing the looper 50 ms and then sleeping 50 ms on each pass keeps its clock near
            // the wall clock, for up to 20 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
