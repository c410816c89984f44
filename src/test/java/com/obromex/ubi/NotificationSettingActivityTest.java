/*
 * Tests the notification settings screen for the seed owner's vehicle 101. open builds the screen
 * and waits for the own-settings header, and current returns the fragment in the content frame. A
 * toggle is disabled while its change is saved and enabled again afterwards, and the saved value
 * is read back through dbHelper as 1 or 0. Offline, the save fails and the toggle returns to its
 * old state. The owner's fragment lists other drivers, and tapping one replaces it with that
 * driver's fragment, which shows all six toggles.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.VehicleNotificationSettings;
import com.obromex.telkomsel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The side menu's notification settings of the signed-in seed owner (vehicle 101).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    @Test
    public void ownToggleIsSavedAndATappedRowExplainsItself() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        NotificationSettingActivity activity = open();
        ToggleButton tripStop = (ToggleButton) activity.findViewById(R.id.btnToggleTripStop);
        // The starting state comes from the server, so the test works from whatever it is rather
        // than from a fixed value.
        boolean before = tripStop.isChecked();

        tripStop.performClick();
        // Right after the tap the toggle is disabled, because the save is in flight.
        assertTrue(!tripStop.isEnabled());
        // The toggle being enabled again marks the end of the save.
        TestSupport.waitFor("the saved setting", tripStop::isEnabled);
        assertEquals(!before, tripStop.isChecked());
        // Stored as 1 for on and 0 for off: for example, if the toggle was off before, it is
        // checked now and 1 is stored.
        assertEquals(before ? 0 : 1, activity.dbHelper.getOtherDriversNotification(101).tripStop);

        // Tapping the row around the toggle shows a toast describing the setting; the expected
        // text is built by the same method, for the enabled state.
        activity.findViewById(R.id.tripStopContainer).performClick();
        assertEquals(VehicleNotificationSettings.describeSetting(activity, "notifications_trip_stop", true),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toggleFlipsBackWhenTheSaveFails() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        NotificationSettingActivity activity = open();
        ToggleButton tripEvents = (ToggleButton) activity.findViewById(R.id.btnToggleTripEvents);
        boolean before = tripEvents.isChecked();

        // Going offline only after the screen has loaded means only the save fails.
        HealthScreens.goOffline();
        tripEvents.performClick();
        TestSupport.waitFor("the failed save", tripEvents::isEnabled);
        // After the failure, both the toggle and the stored value are back at their starting
        // state.
        assertEquals(before, tripEvents.isChecked());
        assertEquals(before ? 1 : 0, activity.dbHelper.getOtherDriversNotification(101).tripEvents);
    }

    @Test
    public void ownerOpensAnotherDriversSixToggles() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        NotificationSettingActivity activity = open();
        NotificationSettingsFragment own = (NotificationSettingsFragment) current(activity);
        // The header appears once the other drivers have loaded, and the seed owner has three.
        TestSupport.waitFor("the other drivers", () -> own.otherDriversHeader.getVisibility() == View.VISIBLE);
        assertEquals(3, own.adapter.getCount());

        ListView list = (ListView) activity.findViewById(R.id.lvOtherDrivers);
        // The wanted row is found by its name text, so the test does not rely on the adapter's
        // order.
        View andi = null;
        for (int i = 0; i < own.adapter.getCount(); i++) {
            View row = own.adapter.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tvOtherDriverName)).getText().toString().equals("Andi Wijaya")) {
                andi = row;
            }
        }
        // The row's own click listener opens the driver's fragment.
        andi.performClick();
        // The fragment swap and loading are not immediate, so the test polls until the new
        // fragment's header names the driver.
        TestSupport.waitFor("Andi's settings", () -> current(activity) instanceof OtherDriverSettingsFragment
                && ((TextView) current(activity).getView().findViewById(R.id.tvNotificatinSettingHeader)).getText().toString().equals("Andi Wijaya"));

        View settings = current(activity).getView();
        for (int id : new int[]{R.id.btnToggleTripStart, R.id.btnToggleTripStop, R.id.btnToggleTripEvents,
                R.id.btnToggleArrivalDestination, R.id.btnToggleGeoFenceAlert, R.id.btnToggleVehicleHealth}) {
            // Each toggle's parent row must be visible, so the owner sees all six settings for
            // another driver.
            assertEquals(View.VISIBLE, ((View) settings.findViewById(id).getParent()).getVisibility());
        }
        ToggleButton geofence = (ToggleButton) settings.findViewById(R.id.btnToggleGeoFenceAlert);
        boolean before = geofence.isChecked();
        geofence.performClick();
        TestSupport.waitFor("the saved setting", geofence::isEnabled);
        // The change lands in the stored settings of vehicle 103, the chosen driver's, not in the
        // owner's 101.
        assertEquals(before ? 0 : 1, activity.dbHelper.getOtherDriversNotification(103).geofenceAlert);
    }

    @Test
    public void aRecreatedScreenHoldsOneSettingsList() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        ActivityController<NotificationSettingActivity> controller = Robolectric.buildActivity(NotificationSettingActivity.class).setup();
        controller.recreate(); // e.g. on rotation
        // Recreation must not add a second settings fragment on top of the one the fragment
        // manager restores.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    private static NotificationSettingActivity open() {
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        // The "My Notifications" header shows that the owner's own settings are loaded.
        TestSupport.waitFor("the settings", () -> ((TextView) activity.findViewById(R.id.tvNotificatinSettingHeader))
                .getText().toString().equals("My Notifications"));
        return activity;
    }

    private static Fragment current(NotificationSettingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
