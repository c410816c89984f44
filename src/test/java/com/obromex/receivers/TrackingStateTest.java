/*
 * Exercises the device-type and tracking state machine by firing scheduled alarms and system
 * broadcasts directly. Each test then checks which services start or stop, which alarms are
 * scheduled, and what the preferences and database hold. alarmFor() finds the scheduled
 * PendingIntent aimed at a receiver, so a test can send it as the alarm manager would.
 * nextStartedService() takes the next queued service start. Apart from the smartphone case, tests
 * write deviceType, auth_key and trip flags into the preferences instead of signing in.
 */
package com.obromex.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.obromex.TestSupport;
import com.obromex.ubi.model.VehicleDatabase;
import com.obromex.ubi.util.DeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The device-type state machine, as the alarms, boot, charger and wake-up broadcasts drive it. */
@RunWith(RobolectricTestRunner.class)
public class TrackingStateTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void finishBackgroundWork() {
        TestSupport.waitForAsyncTasks();
    }

    /**
     * Returns the first scheduled alarm whose saved intent targets the receiver class, or null; a
     * null result is how a test checks that an alarm is gone.
     */
    private PendingIntent alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm.operation;
            }
        }
        return null;
    }

    private String nextStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        // getNextStartedService consumes the intent, so each call sees the next start, and null
        // means none was queued.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void aSmartphoneTracksOnlyWithItsSwitchOnAndIsRemindedMeanwhile() throws Exception {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        // the periodic device check the sign-in scheduled finds tracking off: the reminder is set
        alarmFor(CheckDeviceAlarmReceiver.class).send();
        shadowOf(Looper.getMainLooper()).idle();
        // With tracking off, the check starts no service and schedules the reminder instead.
        assertNull(nextStartedService());
        PendingIntent reminder = alarmFor(EnableTrackingAlarmReceiver.class);

        reminder.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(28);
        assertEquals("Trip tracking is turned off. Tap here to open the app and turn it back on.",
                shadowOf(notification).getContentText().toString());

        // Turning tracking on starts the service and removes the reminder alarm.
        DeviceType.startTracking(app, null);
        assertEquals(LocationService.class.getName(), nextStartedService());
        assertNull(alarmFor(EnableTrackingAlarmReceiver.class));
    }

    @Test
    public void beaconDevicesTrackWhenTheChargerComesAndHardwiredOnesDoNot() {
        // A non-empty auth key and the ibeacon type are written directly, without a full sign-in.
        prefs.edit().putString("auth_key", "a-key").putString("deviceType", "ibeacon").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("chargerConnected", false));
        assertEquals(LocationService.class.getName(), nextStartedService());

        // Switched to obd before unplugging, so the disconnect is handled for a hardwired type:
        // nothing starts, but the running service is stopped.
        prefs.edit().putString("deviceType", "obd").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("chargerConnected", true));
        assertNull(nextStartedService());
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void afterABootTheOpenTripIsFinishedAndTrackingResumes() {
        // A trip left open across the reboot: tracking enabled on a smartphone, inTripNow true for
        // vehicle 101.
        prefs.edit().putString("auth_key", "seed-key-budi-0001").putString("deviceType", "smartphone")
                .putBoolean("trackingEnabled", true).putBoolean("inTripNow", true).putLong("vehicle_id", 101).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // Boot closes the trip: the flag is cleared and exactly one stop event is written to
        // tracking.
        assertFalse(prefs.getBoolean("inTripNow", true));
        try {
            assertEquals(1, DatabaseUtils.queryNumEntries(VehicleDatabase.getInstance(app).openDatabase(), "tracking", "event = 'stop'"));
        } finally {
            VehicleDatabase.getInstance(app).releaseDatabase();
        }
        assertEquals(LocationService.class.getName(), nextStartedService());
        // The periodic device check is scheduled again after the boot.
        assertTrue(alarmFor(CheckDeviceAlarmReceiver.class) != null);
    }

    @Test
    public void theAutostartWakeUpStartsTrackingOnlyOnSmartphones() {
        // obdble is not a smartphone, so the package-replaced wake-up starts nothing.
        prefs.edit().putString("deviceType", "obdble").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStartedService());

        prefs.edit().putString("deviceType", "smartphone").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // The start carries RESET_AUTOSTART_COUNTER in the extraAction extra.
        assertEquals(AutostartAction.RESET_AUTOSTART_COUNTER, started.getSerializableExtra("extraAction"));
    }
}
