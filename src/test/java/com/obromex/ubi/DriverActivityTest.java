package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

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

    private static void prefs(boolean scoring, boolean diagnostic) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("scoring", scoring).putBoolean("diagnostic", diagnostic).commit();
    }

    private static DriverActivity open(long vehicleId, long groupId) {
        return HealthScreens.open(DriverActivity.class, new Intent(RuntimeEnvironment.getApplication(), DriverActivity.class)
                .putExtra("_id", vehicleId).putExtra("group", groupId));
    }

    @Test
    public void switchMenuListsTheGroupsDriversAndOpensAnother() {
        prefs(true, true);
        DriverActivity activity = open(101, 1);
        activity.tabHost.setCurrentTab(4);
        assertEquals("Limits", activity.tabHost.getCurrentTabTag());
        assertEquals("Budi Santoso", ((android.widget.TextView) activity.findViewById(R.id.tvHeaderTitle)).getText().toString());

        ListView drivers = activity.driversListView;
        TestSupport.waitFor("the group's drivers", () -> drivers.getAdapter() != null && drivers.getAdapter().getCount() == 2);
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
        Vehicle stored = UBIApplication.getUbiService().getVehicle(101);
        stored.address = "Jalan Sudirman, Jakarta Pusat";
        UBIApplication.getUbiService().saveVehicle(stored);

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
        DeviceIdentity limits = (DeviceIdentity) activity.getSupportFragmentManager().findFragmentByTag("Limits");
        TestSupport.waitFor("the limits", () -> limits.adapter.getCount() == 5);
        assertTrue(DeviceIdentity.getIdentity().contains("\"key\":\"speeding\""));

        ListView list = (ListView) limits.getView().findViewById(R.id.listViewLimits);
        list.performItemClick(null, 3, 3);
        Intent destinations = shadowOf(activity).getNextStartedActivity();
        assertEquals(DestinationActivity.class.getName(), destinations.getComponent().getClassName());
        assertEquals(101, destinations.getLongExtra("_id", 0));
        VehicleLimit limit = (VehicleLimit) destinations.getSerializableExtra(DestinationSearchFragment.LIMIT_EXTRA);
        assertEquals(2, limit.items.size());
        list.performItemClick(null, 4, 4);
        Intent boundaries = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeofenceActivity.class.getName(), boundaries.getComponent().getClassName());
        assertEquals(101, boundaries.getLongExtra("_id", 0));
    }
}
