/*
 * Checks the Vehicle Health tab of DriverActivity for vehicle 101, which HealthScreens stores
 * after signing in. Diagnostics are switched on and scoring off before the screen opens. The test
 * selects tab 2 and waits until the fragment's adapter holds four rows and its refresh has
 * stopped. It then checks the fuel and engine indicators, the four rows, the engine status dialog,
 * and which activity each list click starts. ScheduledMaintenanceActivityTest's dialog and text
 * helpers do the dialog lookup and text reading.
 */
package com.obromex.ubi;

import static com.obromex.ubi.ScheduledMaintenanceActivityTest.dialog;
import static com.obromex.ubi.ScheduledMaintenanceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.VehicleHealthItem;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Vehicle Health tab of a driver's screen, there when the account has diagnostics. */
@RunWith(RobolectricTestRunner.class)
public class VehicleHealthFragmentTest {

    @Before
    public void signIn() {
        HealthScreens.signIn();
        // The flags are written with commit, not apply, so they are stored before the test creates
        // the activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("diagnostic", true).putBoolean("scoring", false).commit();
    }

    @Test
    public void indicatorsAndItemsExplainThemselvesAndOpenTheirScreens() {
        HealthScreens.storeVehicle(101);
        DriverActivity activity = HealthScreens.open(DriverActivity.class, 101);
        activity.selectTab(2);
        // The fragment is added after selectTab returns, so findFragmentByTag gives null until the
        // wait succeeds.
        TestSupport.waitFor("the tab", () -> activity.getSupportFragmentManager().findFragmentByTag("Vehicle Health") != null);
        VehicleHealthFragment fragment = (VehicleHealthFragment) activity.getSupportFragmentManager().findFragmentByTag("Vehicle Health");
        // Both conditions are needed: the adapter can hold its rows while the refresh is still
        // running, and the assertions below must see the finished load.
        TestSupport.waitFor("the health items", () -> fragment.adapter.getCount() == 4 && !fragment.refreshLayout.isRefreshing());

        TextView fuel = (TextView) fragment.getView().findViewById(R.id.tvFuel);
        assertEquals("62%", fuel.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.vh_green), fuel.getCurrentTextColor());
        TextView engine = (TextView) fragment.getView().findViewById(R.id.tvEngine);
        assertEquals(activity.getResources().getColor(R.color.vh_red), engine.getCurrentTextColor());
        assertEquals("Vehicle Health Issue", item(fragment, 0).getTitle());
        // getView with no recycled view inflates a fresh row for position 0, whose second subtitle
        // carries the issue text.
        assertEquals("CHECK ENGINE", ((TextView) fragment.adapter.getView(0, null, null).findViewById(R.id.tvSubTitle2)).getText().toString());
        assertEquals("Scheduled Maintenance", item(fragment, 1).getTitle());
        assertEquals("Factory Recalls", item(fragment, 2).getTitle());
        assertEquals("2019 Toyota Avanza", item(fragment, 3).getDescription());

        fragment.getView().findViewById(R.id.llEngine).performClick();
        assertEquals(activity.getString(R.string.engine_bad_status),
                text(dialog(activity, "message").getDialog().findViewById(android.R.id.message)));

        ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
        // ListView positions count any header views: position 4 lies past the adapter's last index
        // 3, so the list holds at least one entry besides the four rows.
        list.performItemClick(null, 1, 0);
        // getNextStartedActivity removes the intent it returns, so the call below sees the next
        // started activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DTCActivity.class.getName(), started.getComponent().getClassName());
        // The default 0 makes a missing "_id" extra fail this check instead of passing by chance.
        assertEquals(101, started.getLongExtra("_id", 0));
        list.performItemClick(null, 4, 0);
        assertEquals(VehicleInformationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static VehicleHealthItem item(VehicleHealthFragment fragment, int position) {
        return (VehicleHealthItem) fragment.adapter.getItem(position);
    }
}
