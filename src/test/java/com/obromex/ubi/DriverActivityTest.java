/*
 * Opens a driver's screen for stored vehicles 101 to 103 and checks its tabs. The scoring and
 * diagnostic preferences set before opening decide which tabs exist, so tests with both on reach
 * Limits as tab 4, and tests with both off find it by tag. The switch-driver list shows a group's
 * drivers and replaces the screen with another driver's. An update broadcast reloads the shown
 * vehicle from the local store. The Limits tab starts the destination and boundary screens and
 * saves values chosen in its dialogs, which a fresh screen must show again.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A driver's screen: its tabs, the switch-driver menu and the Limits tab. */
@RunWith(RobolectricTestRunner.class)
public class DriverActivityTest {

    @Before
    public void signIn() {
        HealthScreens.signIn();
        HomeActivityTest.emptyStore();
        HealthScreens.storeVehicle(101);
        HealthScreens.storeVehicle(102);
        HealthScreens.storeVehicle(103);
    }

    /**
     * Written with commit so the values are in place before the activity reads them on open.
     */
    private static void prefs(boolean scoring, boolean diagnostic) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("scoring", scoring).putBoolean("diagnostic", diagnostic).commit();
    }

    /**
     * With group 1 the switch list shows two drivers; with -1 it shows all three stored vehicles.
     */
    private static DriverActivity open(long vehicleId, long groupId) {
        return HealthScreens.open(DriverActivity.class, new Intent(RuntimeEnvironment.getApplication(), DriverActivity.class)
                .putExtra("_id", vehicleId).putExtra("group", groupId));
    }

    @Test
    public void switchMenuListsTheGroupsDriversAndOpensAnother() {
        prefs(true, true);
        DriverActivity activity = open(101, 1);
        activity.tabHost.setCurrentTab(4);
        // With both preferences on, tab index 4 carries the Limits tag.
        assertEquals("Limits", activity.tabHost.getCurrentTabTag());
        assertEquals("Budi Santoso", ((android.widget.TextView) activity.findViewById(R.id.tvHeaderTitle)).getText().toString());

        ListView drivers = activity.driversListView;
        TestSupport.waitFor("the group's drivers", () -> drivers.getAdapter() != null && drivers.getAdapter().getCount() == 2);
        // Tapping position 1 starts the screen for vehicle 102 in the same group and finishes this
        // one rather than stacking it.
        drivers.performItemClick(null, 1, 1);
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(102, other.getLongExtra("_id", 0));
        assertEquals(1, other.getLongExtra("group", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateBroadcastReloadsTheDriver() {
        prefs(true, true);
        DriverActivity activity = open(101, -1);
        TestSupport.waitFor("the drivers", () -> activity.driversListView.getAdapter() != null);
        // The address is changed only in the local store, so the new value can reach the screen
        // only through the reload that the broadcast triggers.
        Vehicle stored = UBIApplication.getUbiService().getVehicle(101);
        stored.address = "Jalan Sudirman, Jakarta Pusat";
        UBIApplication.getUbiService().saveVehicle(stored);

        // The package is set so the broadcast is delivered within the app.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.obromex.updateVehicles").setPackage(activity.getPackageName()));
        TestSupport.waitFor("the reloaded driver", () -> "Jalan Sudirman, Jakarta Pusat".equals(activity.vehicle.address));
        assertEquals(3, activity.driversListView.getAdapter().getCount());

        // the check-engine row opens Vehicle Health
        DriverDetailsFragment details = (DriverDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("Driver Detail");
        ((android.view.View) details.getView().findViewById(R.id.tvDiagnosticsCount).getParent()).performClick();
        assertEquals("Vehicle Health", activity.tabHost.getCurrentTabTag());
    }

    @Test
    public void limitsTabOpensArrivalDestinationsAndBoundaries() {
        prefs(false, false);
        DriverActivity activity = open(101, -1);
        activity.tabHost.setCurrentTabByTag("Limits");
        TestSupport.waitFor("the tab", () -> activity.getSupportFragmentManager().findFragmentByTag("Limits") != null);
        VehicleLimitsFragment limits = (VehicleLimitsFragment) activity.getSupportFragmentManager().findFragmentByTag("Limits");
        // The tab loads its five limits asynchronously; row 3 is arrival destinations and row 4 is
        // boundaries.
        TestSupport.waitFor("the limits", () -> limits.adapter.getCount() == 5);

        ListView list = (ListView) limits.getView().findViewById(R.id.listViewLimits);
        list.performItemClick(null, 3, 3);
        Intent destinations = shadowOf(activity).getNextStartedActivity();
        assertEquals(DestinationActivity.class.getName(), destinations.getComponent().getClassName());
        assertEquals(101, destinations.getLongExtra("_id", 0));
        // The destination screen receives the whole limit as a serializable extra, here holding
        // its two saved destinations.
        VehicleLimit limit = (VehicleLimit) destinations.getSerializableExtra(DestinationSearchFragment.LIMIT_EXTRA);
        assertEquals(2, limit.items.size());
        list.performItemClick(null, 4, 4);
        Intent boundaries = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeofenceActivity.class.getName(), boundaries.getComponent().getClassName());
        assertEquals(101, boundaries.getLongExtra("_id", 0));
    }

    /**
     * Switches to Limits by tag, so it works whatever tabs the preferences give, and waits for all
     * five limits to load.
     */
    private static VehicleLimitsFragment limitsTab(DriverActivity activity) {
        activity.tabHost.setCurrentTabByTag("Limits");
        TestSupport.waitFor("the tab", () -> activity.getSupportFragmentManager().findFragmentByTag("Limits") != null);
        VehicleLimitsFragment limits = (VehicleLimitsFragment) activity.getSupportFragmentManager().findFragmentByTag("Limits");
        TestSupport.waitFor("the limits", () -> limits.adapter.getCount() == 5);
        return limits;
    }

    /**
     * Taps a limit row and waits until the limit DialogFragment is added and its dialog is
     * showing. It then returns that dialog so tests can read its views and press its buttons.
     */
    private static AlertDialog limitDialog(DriverActivity activity, VehicleLimitsFragment limits, int row) {
        ((ListView) limits.getView().findViewById(R.id.listViewLimits)).performItemClick(null, row, row);
        TestSupport.waitFor("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("limit") != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("limit")).getDialog().isShowing());
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("limit")).getDialog();
    }

    private static String shown(VehicleLimitsFragment limits, int row) {
        // Builds a fresh row view and reads its second text line, where each limit shows its
        // current value.
        return ((TextView) limits.adapter.getView(row, null, null).findViewById(android.R.id.text2)).getText().toString();
    }

    @Test
    public void limitsTabSetsTheSpeedLimitAndDrivingTime() {
        prefs(false, false);
        DriverActivity activity = open(101, -1);
        VehicleLimitsFragment limits = limitsTab(activity);
        AlertDialog speed = limitDialog(activity, limits, 0);
        ((SeekBar) speed.findViewById(R.id.seekBarValue)).setProgress(14);
        // The dialog must read 110 at seekbar progress 14, before anything is saved.
        assertEquals("110", ((TextView) speed.findViewById(R.id.tvValue)).getText().toString());
        speed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the saved speed limit", () -> shown(limits, 0).equals("110"));

        AlertDialog time = limitDialog(activity, limits, 2);
        ((EditText) time.findViewById(R.id.editFrom)).setText("06:30");
        ((EditText) time.findViewById(R.id.editTo)).setText("21:00");
        time.findViewById(R.id.btnToggleActive).performClick();
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the saved driving time", () -> shown(limits, 2).equals("06:30 - 21:00"));

        // A new screen for the same vehicle must show both values again, so they were stored and
        // not only held by the first fragment.
        VehicleLimitsFragment reloaded = limitsTab(open(101, -1));
        assertEquals("110", shown(reloaded, 0));
        assertEquals("06:30 - 21:00", shown(reloaded, 2));
    }
}
