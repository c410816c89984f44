/*
 * Tests the home screen's two lists. Before each test the seed account is signed in and the stored
 * vehicles and groups are emptied. With the server, drivers appear grouped in an expandable list,
 * and a row or its alerts icon starts the driver or alerts screen with the vehicle id. Expanded
 * groups are saved to the "groups_expanded" preference on stop and expanded again after a restart.
 * Offline, the stored vehicles fill the flat vehicleList, and a single stored vehicle makes the
 * screen open that driver's screen and finish.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.model.VehicleGroup;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The home screen: the account's drivers, by group, from the server and the database. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void signIn() {
        HealthScreens.signIn();
        emptyStore();
    }

    /** The database outlives a test (one helper per process): each test starts from an empty one. */
    static void emptyStore() {
        // An empty list replaces every stored vehicle, and the group table is emptied the same way
        // below.
        UBIApplication.getUbiService().replaceVehicles(new ArrayList<Vehicle>());
        UBIApplication.getUbiService().saveVehicleGroups(new ArrayList<VehicleGroup>());
    }

    @Test
    public void driversAreListedByGroupAndOpenTheirScreens() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // groupAdapter stays null until the data has arrived, so the test polls for it and for
        // four groups, the last being the added "Unassigned" one.
        TestSupport.waitFor("the groups", () -> home.groupAdapter != null && home.groupAdapter.getGroupCount() == 4);

        // In grouped mode the expandable list's refresh layout shows and the flat list's is
        // hidden; the offline test checks the reverse.
        assertEquals(View.VISIBLE, home.groupRefresh.getVisibility());
        assertEquals(View.GONE, home.vehicleRefresh.getVisibility());
        assertEquals("Jakarta Office", home.groupAdapter.getGroupAt(0).getName());
        assertEquals(2, home.groupAdapter.getChildrenCount(0));
        assertEquals(1, home.groupAdapter.getChildrenCount(2));
        // Dewi's vehicle has no group: it is under the added "Unassigned" group
        assertEquals("Unassigned", home.groupAdapter.getGroupAt(3).getName());
        assertEquals("Dewi Lestari", home.groupAdapter.getChildAt(3, 0).name);
        // The loaded drivers were also written to the database, since the summaries query returns
        // all four.
        assertEquals(4, UBIApplication.getUbiService().getVehicleSummaries(-1).size());

        // No convertView is passed, so the adapter inflates a new row with its click listeners
        // set.
        View row = home.groupAdapter.getChildView(0, 1, false, null, home.groupList);
        assertEquals("Siti Rahma", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.performClick();
        Intent driver = shadowOf(home).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), driver.getComponent().getClassName());
        // Child 1 of group 0 is vehicle 102, and the intent also carries its group id. The
        // fallback of -1 makes a missing extra fail the check.
        assertEquals(102, driver.getLongExtra("_id", 0));
        assertEquals(1, driver.getLongExtra("group", -1));
        row.findViewById(R.id.imageAlerts).performClick();
        Intent alerts = shadowOf(home).getNextStartedActivity();
        assertEquals(AlertsActivity.class.getName(), alerts.getComponent().getClassName());
        assertEquals(102, alerts.getLongExtra("_id", 0));

        // an expanded group is opened again after the screen comes back
        home.groupList.expandGroup(2);
        // Stopping the screen is what writes the expanded groups to the preference.
        controller.pause().stop();
        assertEquals("<3>", PreferenceManager.getDefaultSharedPreferences(home).getString("groups_expanded", ""));
        // Collapsing by hand before the restart means any expansion seen afterwards can only come
        // from the saved preference.
        home.groupList.collapseGroup(2);
        controller.restart().resume();
        // Groups are expanded again only after they reload, hence the wait.
        TestSupport.waitFor("the groups again", () -> home.groupList.isGroupExpanded(2));
        // Only saved groups are expanded, so group 0 stays collapsed.
        assertTrue(!home.groupList.isGroupExpanded(0));

        // The header's action icon opens the drivers' locations screen.
        home.findViewById(R.id.ivActionIcon).performClick();
        assertEquals(DriversLocationsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheServerTheStoredDriversAreListedFlat() {
        // Two vehicles are stored before going offline, so the screen has a stored list to fall
        // back to.
        HealthScreens.storeVehicle(101);
        HealthScreens.storeVehicle(102);
        HealthScreens.goOffline();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Offline, the flat driverAdapter is built instead of the group adapter.
        TestSupport.waitFor("the stored drivers", () -> home.driverAdapter != null && home.driverAdapter.getCount() == 2);

        assertEquals(View.VISIBLE, home.vehicleRefresh.getVisibility());
        // The refresh indicator is off once the stored list is shown.
        assertTrue(!home.vehicleRefresh.isRefreshing());
        ListView list = home.vehicleList;
        View row = home.driverAdapter.getView(0, null, list);
        assertEquals("Budi Santoso", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // Clicking position 1 opens vehicle 102, the second vehicle stored above.
        list.performItemClick(row, 1, 1);
        Intent driver = shadowOf(home).getNextStartedActivity();
        assertEquals(102, driver.getLongExtra("_id", 0));
    }

    @Test
    public void oneStoredDriverOpensHisScreenAtOnce() {
        // With exactly one stored vehicle, the screen skips the list and goes straight to that
        // driver.
        HealthScreens.storeVehicle(101);
        HealthScreens.goOffline();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // peek leaves the intent queued for the getNextStartedActivity call below.
        TestSupport.waitFor("the driver screen", () -> shadowOf(home).peekNextStartedActivity() != null);

        Intent driver = shadowOf(home).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), driver.getComponent().getClassName());
        assertEquals(101, driver.getLongExtra("_id", 0));
        // Having handed over to the driver screen, home finishes itself.
        assertTrue(home.isFinishing());
    }
}
