/*
 * Checks three broadcast paths: Bluetooth turning on is reported to the server and retried, a
 * phone call during a trip becomes a tracking row, and a push message becomes a notification plus
 * a vehicle-reload broadcast. send() delivers a broadcast and idles the main looper so its
 * receiver runs before the assertions. Receivers that hand work to a service only queue the start
 * intent, so each test builds that service itself from the captured intent. Background tasks are
 * drained after every test.
 */
package com.obromex.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.obromex.TestSupport;
import com.obromex.ubi.model.VehicleDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the Bluetooth, phone-call and push broadcasts do. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndPushTest {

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

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bluetoothOnIsReportedForADongleDriverAndResentAfterAPause() throws Exception {
        TestSupport.signIn("andi.wijaya@example.com", "andi1234");
        // with the server out of reach, the failed report is sent again only after a pause
        prefs.edit().putString("clientId", "offline").commit();
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        TestSupport.waitForAsyncTasks();
        // The client id is restored before the retry, so the resent report reaches the server.
        prefs.edit().putString("clientId", "telkomsel").commit();
        TestSupport.waitForAsyncTasks();
        TestSupport.waitForAsyncTasks();
        // The static taskRunning flag is still set after the failed attempt, while the report
        // waits to be resent.
        assertTrue(BTStateChangedBroadcastReceiver.taskRunning);
        // Thirty simulated seconds reach the retry, which then runs in the background and clears
        // the flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestSupport.waitFor("the report", () -> !BTStateChangedBroadcastReceiver.taskRunning);
        // The server's device info now records Bluetooth as enabled.
        assertTrue(TestSupport.apiGet("info.json").getJSONObject("device").getBoolean("bluetooth_enable"));
    }

    @Test
    public void aCallDuringATripIsRecorded() {
        VehicleDatabase db = VehicleDatabase.getInstance(app);
        // The stored previous call state is idle, so the off-hook broadcast is a change into a
        // call, made while a trip is running with device events on.
        prefs.edit().putBoolean("deviceEvents", true).putBoolean("inTripNow", true).putLong("vehicle_id", 101)
                .putString("callState", TelephonyManager.EXTRA_STATE_IDLE).commit();
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        // The receiver hands the new state to CallSaverService in the 'action' extra.
        Intent call = shadowOf(app).getNextStartedService();
        assertEquals(CallSaverService.class.getName(), call.getComponent().getClassName());
        assertEquals(TelephonyManager.EXTRA_STATE_OFFHOOK, call.getStringExtra("action"));
        Robolectric.buildService(CallSaverService.class, call).create().startCommand(0, 1);
        // The service saves in the background; the database is released again after every poll.
        TestSupport.waitFor("the call row", () -> {
            try {
                return DatabaseUtils.queryNumEntries(db.openDatabase(), "tracking", "event = 'call_usage'") == 1;
            } finally {
                db.releaseDatabase();
            }
        });
    }

    @Test
    public void aPushIsNotifiedAndTheVehiclesReload() {
        // The category carries the app's package name, as push broadcasts do, and the message
        // extra holds the text to show.
        send(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.obromex.telkomsel")
                .putExtra("message", "Siti Rahma started a trip"));
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), push.getComponent().getClassName());

        Robolectric.buildService(GcmIntentService.class, push).create().startCommand(0, 1);
        // The reload is detected as an updateVehicles broadcast among all broadcasts the app has
        // sent so far.
        TestSupport.waitFor("the reload", () -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("com.obromex.updateVehicles".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message text becomes the notification's content, posted under
        // GcmIntentService.NOTIFICATION_ID.
        assertEquals("Siti Rahma started a trip",
                shadowOf(shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID)).getContentText().toString());
    }
}
