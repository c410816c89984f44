/*
 * Tests the arrival-destination screen as the Limits tab opens it, checking each change both in
 * the screen's lists and on the server. open stores the vehicle, fetches its limits straight from
 * the server with VehicleRequest, and passes the arrival_destination limit as an intent extra.
 * serverItems repeats that fetch to read back what the server holds after a create, edit or
 * delete. search and detail return whichever fragment sits in the content frame, and detail first
 * waits until its views exist.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Geofence;
import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.dd.networking.request.VehicleRequest;
import com.obromex.dd.networking.response.VehicleLimitsResponse;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** Arrival destinations, opened from the Limits tab: the saved ones, place search, and a destination's detail. */
@RunWith(RobolectricTestRunner.class)
public class DestinationActivityTest {

    @Before
    public void signIn() {
        HealthScreens.signIn();
        HomeActivityTest.emptyStore();
    }

    /** The screen as the Limits tab opens it, with the vehicle's arrival destinations limit from the server. */
    private static DestinationActivity open(long vehicleId) throws Exception {
        HealthScreens.storeVehicle(vehicleId);
        VehicleLimit destinations = null;
        // If more than one limit had this key the last one would win; if none has it, the extra is
        // null.
        for (VehicleLimit limit : (ArrayList<VehicleLimit>) limits(vehicleId)) {
            if (limit.key.equals("arrival_destination")) destinations = limit;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DestinationActivity.class)
                .putExtra("_id", vehicleId).putExtra(DestinationSearchFragment.LIMIT_EXTRA, destinations);
        DestinationActivity activity = HealthScreens.open(DestinationActivity.class, intent);
        // The search fragment loads its user in the background, so tests start only once it is
        // set.
        TestSupport.waitFor("the driver", () -> search(activity).user != null);
        return activity;
    }

    private static ArrayList limits(long vehicleId) throws Exception {
        return ((VehicleLimitsResponse) new VehicleRequest(vehicleId).loadDataFromNetwork()).getInfo().getLimits();
    }

    private static ArrayList serverItems(long vehicleId) throws Exception {
        for (VehicleLimit limit : (ArrayList<VehicleLimit>) limits(vehicleId)) {
            if (limit.key.equals("arrival_destination")) return limit.items;
        }
        // Null when the server lists no arrival_destination limit, so a caller reading its size
        // would throw.
        return null;
    }

    private static DestinationSearchFragment search(DestinationActivity activity) {
        return (DestinationSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static DestinationDetailFragment detail(DestinationActivity activity) {
        // Waiting for saveButton as well ensures the detail's view has been built, not just its
        // fragment added.
        TestSupport.waitFor("the detail", () -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DestinationDetailFragment
                && ((DestinationDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)).saveButton != null);
        return (DestinationDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSearchedPlaceBecomesANewDestination() throws Exception {
        DestinationActivity activity = open(103);
        DestinationSearchFragment search = search(activity);
        ListView list = (ListView) search.getView().findViewById(R.id.listView_search_address);
        // Vehicle 103 starts with two saved destinations, and row 1 is of type ARRIVING.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("ARRIVING", text(list.getAdapter().getView(1, null, list), R.id.tvType));

        search.searchField.setText("stasiun");
        // Runs 300 ms of main-looper time so a search posted with a delay can run before the
        // results are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSupport.waitFor("the places", () -> search.results.size() == 1);
        assertEquals("Stasiun Bandung, Kebon Jeruk, Bandung, Jawa Barat, Indonesia",
                text(list.getAdapter().getView(0, null, list), R.id.tvAddress));
        list.performItemClick(null, 0, 0);

        DestinationDetailFragment detail = detail(activity);
        // A place picked from the search opens the detail in create mode, with a CREATE label and
        // no delete button.
        assertEquals("CREATE", detail.saveButton.getText().toString());
        assertEquals(View.GONE, detail.deleteButton.getVisibility());
        ((Spinner) detail.getView().findViewById(R.id.type_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // a create that fails for want of network is sent again by a second tap, once
        HealthScreens.goOffline();
        detail.saveButton.performClick();
        // The button is enabled again once the offline create has failed, and only then does the
        // second tap go through.
        TestSupport.waitFor("the failed create", detail.saveButton::isEnabled);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("clientId", "telkomsel").commit();
        detail.saveButton.performClick();
        TestSupport.waitFor("the list again", () -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) == search
                && search.destinations.size() == 3);

        // The new destination is third on the server, and spinner position 2 was saved as type
        // entry.
        Geofence created = (Geofence) serverItems(103).get(2);
        assertEquals("Stasiun Bandung", created.getAddress());
        assertEquals("entry", created.getType());
        assertEquals(-6.9126, created.getLatitude(), 1e-3);
        // and all three are kept on the phone too
        TestSupport.waitFor("the stored destinations", () -> DatabaseUtils.queryNumEntries(
                UBIApplication.getUbiService().getReadableDatabase(), "destination", "vehicle_id=?", new String[]{"103"}) == 3);
    }

    @Test
    public void destinationsAreDeletedBySwipeOrChangedInTheirDetail() throws Exception {
        DestinationActivity activity = open(104);
        DestinationSearchFragment search = search(activity);
        ListView list = (ListView) search.getView().findViewById(R.id.listView_search_address);
        // Row 1 is swiped open to reveal its delete button; afterwards one destination must
        // remain, both in the list and on the server.
        View row = list.getAdapter().getView(1, null, list);
        ((SwipeLayout) row.findViewById(R.id.lSwipe)).open();
        row.findViewById(R.id.btnDelete).performClick();
        TestSupport.waitFor("the deletion", () -> search.destinations.size() == 1);
        assertEquals(1, serverItems(104).size());

        list.performItemClick(null, 0, 0);
        DestinationDetailFragment detail = detail(activity);
        assertEquals("Kemang Village, Bangka, Jakarta Selatan, Indonesia", detail.addressView.getText().toString());
        // A saved destination opens in edit mode, with the delete button shown.
        assertEquals(View.VISIBLE, detail.deleteButton.getVisibility());
        ((Spinner) detail.getView().findViewById(R.id.type_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Button save = detail.saveButton;
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // Save appears once spinner position 1 changes the type and hides again once saved, after
        // which the server holds type exit.
        TestSupport.waitFor("the save", () -> save.getVisibility() == View.GONE);
        assertEquals("exit", ((Geofence) serverItems(104).get(0)).getType());

        detail.deleteButton.performClick();
        TestSupport.waitFor("the list again", () -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) == search
                && search.destinations.isEmpty());
        assertEquals(0, serverItems(104).size());
    }
}
