package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.devices.StandInBeacon;
import com.obromex.receivers.BeaconScanListener;
import com.obromex.receivers.BeaconScanner;
import com.obromex.receivers.LocationService;
import com.obromex.telkomsel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** An "ibeacon" driver's beacon: found and lost by the scan cycle, and checked on the welcome wizard's beacon page. */
@RunWith(RobolectricTestRunner.class)
public class BeaconPresenceTest {

    @Test
    public void theBeaconPageIsReadyOnceTheBeaconIsNearAndTheBeaconIsLostWhenItGoes() throws InterruptedException {
        // Marks the shadow adapter enabled so code that checks for Bluetooth goes on to scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TestSupport.signIn("dewi.lestari@example.com", "dewi1234");
        StandInBeacon beacon = new StandInBeacon("B104", -60);
        beacon.switchOn();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Three page turns reach the beacon page; the loop below finds it among the fragments once
        // the looper has run the pending transactions.
        welcome.nextPage();
        welcome.nextPage();
        welcome.nextPage();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = null;
        for (Fragment fragment : welcome.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BeaconFragment) {
                page = fragment;
            }
        }
        page.getView().findViewById(R.id.btnOk).performClick();
        // the device's registration starts the tracking service, whose scanner looks for the beacon
        Intent[] service = new Intent[1];
        // Robolectric only records a service start, so the intent is caught here and the service
        // is built and started by hand on the next line.
        TestSupport.waitFor("the tracking service", () -> (service[0] = DongleSessionTest.startedLocationService()) != null);
        Robolectric.buildService(LocationService.class, service[0]).create().startCommand(0, 1);
        TextView notification = page.getView().findViewById(R.id.tvNotification);
        // Allows up to 20 s of real time; each pass advances the looper 100 ms and sleeps briefly
        // so work on other threads can post back.
        long end = System.currentTimeMillis() + 20000;
        while (!notification.getText().toString().equals(welcome.getString(R.string.device_ready))) {
            if (System.currentTimeMillis() > end) {
                fail("the page shows: " + notification.getText());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        beacon.switchOff();
        // 16 s of looper time with the beacon silent must be enough for it to be reported lost;
        // the default of true makes a missing key fail the assertion too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(welcome);
        assertFalse(prefs.getBoolean("beaconConnected", true));
    }

    @Test
    public void onlyANearBeaconWithTheIdCounts() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        List<String> reports = new ArrayList<>();
        BeaconScanner scanner = new BeaconScanner(RuntimeEnvironment.getApplication());
        scanner.setListener(new BeaconScanListener() {
            @Override
            public void onBeaconFound() {
                reports.add("found");
            }

            @Override
            public void onBeaconLost() {
                reports.add("lost");
            }
        });
        scanner.setDeviceFilter("B104");
        StandInBeacon far = new StandInBeacon("B104", -90);
        StandInBeacon other = new StandInBeacon("B999", -60);
        far.switchOn();
        other.switchOn();
        scanner.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17500));
        // 17.5 s of looper time must yield exactly two lost reports and no found report, so
        // neither beacon was accepted.
        assertEquals(List.of("lost", "lost"), reports);
    }
}
