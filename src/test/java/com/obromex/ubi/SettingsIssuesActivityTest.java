/*
 * Drives the settings-issues screen as a signed-in user whose GPS provider is off, and checks
 * which rows show and what each row's button reads before anything is pressed. The tracking button
 * is expected to switch tracking on by itself and relabel once its broadcast arrives. The location
 * button only hands off to the system settings, so the test turns the shadow provider on itself
 * and sends the providers-changed broadcast that the system would send. The all-clear text must
 * appear only once both rows read enabled.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;

import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The side menu's SETTINGS INFO for the seed admin's smartphone, which tracks with device events.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsIssuesActivityTest {

    @Test
    public void eachRowFixesItsSettingAndTheAllClearShowsWhenNothingIsLeft() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        LocationManager location = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is turned off before the activity is built, so the screen's first draw
        // already finds location missing.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SettingsIssuesActivity activity = Robolectric.buildActivity(SettingsIssuesActivity.class).setup().get();

        Button tracking = (Button) activity.findViewById(R.id.btnTracking);
        Button gps = (Button) activity.findViewById(R.id.btnLocation);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llProgramParticipation).getVisibility());
        // The parent of the Bluetooth button is checked rather than the button, because it is the
        // whole row that must be hidden.
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.btnBluetooth).getParent()).getVisibility());
        assertEquals(activity.getString(R.string.enable_now), tracking.getText().toString());
        assertEquals(activity.getString(R.string.open_settings), gps.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tvOk).getVisibility());

        // tracking starts at once and its broadcast redraws the screen
        tracking.performClick();
        // The label changes only when the broadcast is handled, so the test polls for it instead
        // of asserting right after the click; the button is then expected to stay disabled.
        TestSupport.waitFor("tracking on", () -> tracking.getText().toString().equals(activity.getString(R.string.enabled)));
        assertEquals(false, tracking.isEnabled());

        gps.performClick();
        // Robolectric records the started settings activity without running it, so nothing changes
        // the provider until the test does so on the next line.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // setPackage limits delivery to this app's receivers, which is all the screen needs to
        // re-read the provider state.
        activity.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(activity.getPackageName()));
        TestSupport.waitFor("location on", () -> gps.getText().toString().equals(activity.getString(R.string.enabled)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvOk).getVisibility());
    }
}
