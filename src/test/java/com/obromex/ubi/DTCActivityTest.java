/*
 * Opens the trouble-code screen for stored vehicles and reads its list rows. Vehicle 101 yields
 * four rows: a current header, a red code, a historic header and a grey code. Vehicle 102 yields
 * none and shows the no-data label. A second open of 101 after going offline must show the same
 * four rows, which proves the codes from the online open were kept on the phone.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trouble codes of a vehicle, opened from its health tab (extra "_id"). */
@RunWith(RobolectricTestRunner.class)
public class DTCActivityTest {

    @Before
    public void signIn() {
        HealthScreens.signIn();
    }

    @Test
    public void currentCodesInRedThenHistoricInGrey() {
        HealthScreens.storeVehicle(101);
        DTCActivity activity = HealthScreens.open(DTCActivity.class, 101);
        TestSupport.waitFor("the codes", () -> activity.items.size() == 4);

        assertEquals("Budi Santoso", text(activity.findViewById(R.id.tvName)));
        assertEquals(activity.getString(R.string.dtc_current), text(row(activity, 0).findViewById(R.id.tvTitle)));
        assertCode(activity, 1, "P0420", R.color.red_dtc);
        assertEquals(activity.getString(R.string.dtc_historic), text(row(activity, 2).findViewById(R.id.tvTitle)));
        assertCode(activity, 3, "P0171", R.color.gray_dtc);
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void noCodesShowNoDataAndNetworkErrorShowsTheStoredCodes() {
        HealthScreens.storeVehicle(102);
        DTCActivity none = HealthScreens.open(DTCActivity.class, 102);
        TestSupport.waitFor("no data", () -> none.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        TestSupport.waitFor("the spinner stopped", () -> !none.refreshLayout.isRefreshing());

        // This online open runs before the network is cut, so its codes are stored for the offline
        // open that follows.
        HealthScreens.storeVehicle(101);
        DTCActivity online = HealthScreens.open(DTCActivity.class, 101);
        TestSupport.waitFor("the codes", () -> online.items.size() == 4);
        HealthScreens.goOffline();
        DTCActivity offline = HealthScreens.open(DTCActivity.class, 101);
        TestSupport.waitFor("the stored codes", () -> offline.items.size() == 4);
        assertCode(offline, 1, "P0420", R.color.red_dtc);
        assertCode(offline, 3, "P0171", R.color.gray_dtc);
        TestSupport.waitFor("the spinner stopped", () -> !offline.refreshLayout.isRefreshing());
    }

    /**
     * Compares the code's text, and its actual text color with the color resource resolved through
     * the activity's resources.
     */
    private static void assertCode(DTCActivity activity, int position, String code, int color) {
        TextView codeView = (TextView) row(activity, position).findViewById(R.id.tvCode);
        assertEquals(code, codeView.getText().toString());
        assertEquals(activity.getResources().getColor(color), codeView.getCurrentTextColor());
    }

    /**
     * Builds a fresh row view from the adapter with no recycled view, so rows can be read even if
     * the list has not laid them out.
     */
    private static View row(DTCActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
