/*
 * Covers the Trips tab of DriverActivity. That means the paged trip list under day headers,
 * tagging a trip from its row through TagDialogFragment, the role check on tagging, and adding,
 * renaming and deleting tags from the picker. openTrips builds the activity for a vehicle, loads
 * the settings, switches to the tab, and keeps rendering the last row until the fragment holds
 * every trip the server lists, so every test starts from a full list. row renders one trip's list
 * row; serverTrip and serverTagNames read the server's state; names and dialog read the open
 * dialogs found by fragment tag. Figures such as 12 trips come from the seed data.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.request.TripCategoryRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;
import com.obromex.ubi.dialogs.TagDialogFragment;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** DriverActivity's Trips tab: the list with paging, tagging a trip from its row, and managing the tags. */
@RunWith(RobolectricTestRunner.class)
public class TripsFragmentTest {

    /**
     * Kept so a test can recreate the activity, as on a rotation, and fetch the new instance.
     */
    private ActivityController<DriverActivity> controller;
    private DriverActivity driver;
    private TripsFragment trips;

    @Before
    public void signIn() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
    }

    private void openTrips(long vehicleId) throws Exception {
        HealthScreens.storeVehicle(vehicleId);
        // The vehicle id goes in as the _id extra, along with a group extra of -1.
        controller = Robolectric.buildActivity(DriverActivity.class, new Intent(RuntimeEnvironment.getApplication(), DriverActivity.class)
                .putExtra("_id", vehicleId).putExtra("group", -1L)).setup();
        driver = controller.get();
        driver.loadSettings(); // as the home screen does after the sign-in: units, tag colours ...
        // Waiting for the settings requests means rows are drawn with the loaded units and tag
        // colours.
        TestSupport.waitForRequests(driver.requestManager);
        driver.tabHost.setCurrentTabByTag("Trips");
        // The tab's fragment may not exist right after switching, so it is polled for by its tag.
        TestSupport.waitFor("the trips tab", () -> driver.getSupportFragmentManager().findFragmentByTag("Trips") != null);
        trips = (TripsFragment) driver.getSupportFragmentManager().findFragmentByTag("Trips");
        // A single request with per_page=100 gives the total that the paged list must reach.
        int all = TestSupport.apiGet("vehicles/" + vehicleId + "/trips.json?per_page=100").getJSONArray("trips").length();
        ListView list = (ListView) trips.getView().findViewById(R.id.listView);
        // the list asks for the next page whenever its last row is shown
        TestSupport.waitFor("every page", () -> {
            if (list.getCount() > 0) list.getAdapter().getView(list.getCount() - 1, null, list);
            // Loading counts as done only when the size matches the server, no further page is
            // expected, and the refresh spinner has stopped.
            return trips.trips.size() == all && !trips.hasMoreTrips && !trips.swipeRefreshLayout.isRefreshing();
        });
    }

    /**
     * listItems mixes KeyValue day headers with Trip objects, and its index is the adapter
     * position. A missing trip fails the test rather than returning null.
     */
    private View row(long tripId) {
        ListView list = (ListView) trips.getView().findViewById(R.id.listView);
        for (int i = 0; i < trips.listItems.size(); i++) {
            if (trips.listItems.get(i) instanceof Trip && ((Trip) trips.listItems.get(i)).id == tripId) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row for trip " + tripId);
    }

    /**
     * Shared with TripActivityTest; any failure to read the server becomes an AssertionError, so
     * it can run inside wait lambdas.
     */
    static JSONObject serverTrip(long vehicleId, long tripId) {
        try {
            return TestSupport.apiGet("vehicles/" + vehicleId + "/trips/" + tripId + ".json");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tripsComePageByPageUnderDayHeaders() throws Exception {
        openTrips(101);
        assertEquals(12, trips.trips.size());
        // Newest first means trip 1012 sits at index 0.
        assertEquals(1013, trips.trips.get(0).id + 1); // newest first
        int headers = 0;
        for (Object item : trips.listItems) {
            if (item instanceof KeyValue) headers++;
        }
        // With one trip per day in the seed, 12 trips give 12 KeyValue headers.
        assertEquals(12, headers); // one trip a day in the seed
        KeyValue first = (KeyValue) trips.listItems.get(0);
        // Each header's value starts with its day's trip count, as in "1 trip, ".
        assertTrue(first.value, first.value.startsWith("1 trip, "));

        View unusual = row(1010);
        // Trip 1010 must show the incomplete message and its Business tag, trip 1007 must read
        // Untagged, and trip 1011's start time must be bold.
        assertEquals(View.VISIBLE, unusual.findViewById(R.id.tvIncomleteMessage).getVisibility());
        assertEquals("Business", ((Button) unusual.findViewById(R.id.btnTag)).getText().toString());
        assertEquals("Untagged", ((Button) row(1007).findViewById(R.id.btnTag)).getText().toString());
        assertEquals(Typeface.BOLD, ((TextView) row(1011).findViewById(R.id.tvStartTime)).getTypeface().getStyle() & Typeface.BOLD);

        // a trip changed elsewhere shows after the refresh broadcast
        new TripCategoryRequest(1012, 101, 3).loadDataFromNetwork();
        driver.sendBroadcast(new Intent("com.obromex.updateVehicles").setPackage(driver.getPackageName()));
        TestSupport.waitFor("the refreshed list", () -> !trips.trips.isEmpty() && trips.trips.get(0).tripCategoryId == 3);
        assertEquals("Client visits", ((Button) row(1012).findViewById(R.id.btnTag)).getText().toString());

        // a tap on a row opens the trip
        ListView list = (ListView) trips.getView().findViewById(R.id.listView);
        // Headers shift positions, so the position comes from listItems and is passed both as
        // position and as id.
        int position = trips.listItems.indexOf(trips.trips.get(0));
        list.performItemClick(row(1012), position, position);
        Intent opened = shadowOf(driver).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getLongExtra("_id", 0));
        assertEquals(1012, opened.getLongExtra("tripId", 0));
    }

    @Test
    public void aTripIsTaggedFromItsRow() throws Exception {
        openTrips(101);
        row(1007).findViewById(R.id.btnTag).performClick();
        // Pending transactions are run so the just-shown dialog can be found by its tag.
        driver.getSupportFragmentManager().executePendingTransactions();
        TagDialogFragment picker = (TagDialogFragment) driver.getSupportFragmentManager().findFragmentByTag("TripTagsDialog");
        ListView tags = (ListView) picker.getView().findViewById(R.id.tagit_listview);
        TestSupport.waitFor("the tags", () -> tags.getAdapter() != null);
        picker.getView().findViewById(R.id.tagit_save_btn).performClick(); // nothing picked: nothing sent

        row(1007).findViewById(R.id.btnTag).performClick();
        driver.getSupportFragmentManager().executePendingTransactions();
        TagDialogFragment again = (TagDialogFragment) driver.getSupportFragmentManager().findFragmentByTag("TripTagsDialog");
        ListView list = (ListView) again.getView().findViewById(R.id.tagit_listview);
        TestSupport.waitFor("the tags", () -> list.getAdapter() != null);
        // The last row is skipped because it is the Edit Tags entry; tapping the Personal text
        // selects that tag.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            TextView tag = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.trip_tag_text);
            if (tag.getText().toString().equals("Personal")) tag.performClick();
        }
        again.getView().findViewById(R.id.tagit_save_btn).performClick();
        // Personal must reach the server as category 2 before the row and the local store are
        // checked.
        TestSupport.waitFor("the tag on the server", () -> serverTrip(101, 1007).optInt("trip_category_id") == 2);
        TestSupport.waitForRequests(trips.requestManager);
        assertEquals("Personal", ((Button) row(1007).findViewById(R.id.btnTag)).getText().toString());
        // The trips stored on the device for vehicle 101 are read back, and 1007 must hold
        // category 2 if it is among them.
        ArrayList stored = UBIApplication.getUbiService().getTrips(new java.util.Date(), 20, 101, PreferenceManager.getDefaultSharedPreferences(driver));
        for (Object t : stored) if (((Trip) t).id == 1007) assertEquals(2, ((Trip) t).tripCategoryId);
    }

    @Test
    public void onlyTheOwnVehicleOrAnOwnerOrDispatcherMayTag() throws Exception {
        openTrips(102); // 102 is Siti's vehicle, and Budi is made a plain driver
        // The role is changed after opening, so it is read when the tag button is tapped.
        PreferenceManager.getDefaultSharedPreferences(driver).edit().putString("role", "driver").commit();
        Trip first = trips.trips.get(0);
        row(first.id).findViewById(R.id.btnTag).performClick();
        // A plain driver tapping another vehicle's trip gets the toast, and no picker opens.
        assertEquals(driver.getString(R.string.trip_tag_other_user_message), ShadowToast.getTextOfLatestToast());
        assertNull(driver.getSupportFragmentManager().findFragmentByTag("TripTagsDialog"));

        // The dispatch role may tag the same trip, so the picker must open this time.
        PreferenceManager.getDefaultSharedPreferences(driver).edit().putString("role", "dispatch").commit();
        row(first.id).findViewById(R.id.btnTag).performClick();
        driver.getSupportFragmentManager().executePendingTransactions();
        assertTrue(driver.getSupportFragmentManager().findFragmentByTag("TripTagsDialog") instanceof TagDialogFragment);
    }

    @Test
    public void aNewTagsColoursAreListedOnceAfterARotation() throws Exception {
        openTrips(101);
        row(1003).findViewById(R.id.btnTag).performClick();
        ListView picker = (ListView) dialog("TripTagsDialog").getView().findViewById(R.id.tagit_listview);
        TestSupport.waitFor("the tags", () -> picker.getAdapter() != null);
        picker.getAdapter().getView(picker.getAdapter().getCount() - 1, null, picker).performClick(); // Edit Tags
        dialog("Edit Tags").getView().findViewById(R.id.tagit_save_btn).performClick(); // add
        // The number of colour rows in the Add dialog before the rotation is the reference; a
        // higher count afterwards would mean colours listed twice.
        int colours = ((ListView) dialog("Add").getView().findViewById(R.id.edit_trip_tag_color_btn_grid)).getCount();

        controller.recreate();
        // recreate makes a new activity instance, and dialog looks up fragments through this
        // field, so it must be refreshed.
        driver = controller.get();
        assertEquals(colours, ((ListView) dialog("Add").getView().findViewById(R.id.edit_trip_tag_color_btn_grid)).getCount());
    }

    private static String serverTagNames() {
        try {
            // Returns the raw JSON array text; callers search for quoted names such as
            // "\"Errands\"" so only a whole name matches.
            return TestSupport.apiGet("trip_categories.json").getJSONArray("trip_categories").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Joins the tag texts of the rows as "Business;Personal;", leaving out rows that have no tag
     * text view.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.trip_tag_text) != null) {
                names.append(((TextView) row.findViewById(R.id.trip_tag_text)).getText()).append(';');
            }
        }
        return names.toString();
    }

    private DialogFragment dialog(String tag) {
        // Pending transactions run first, so a dialog shown by the last click is found; returns
        // null when none has that tag.
        driver.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) driver.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tagsAreAddedEditedAndDeletedFromThePicker() throws Exception {
        openTrips(101);
        row(1003).findViewById(R.id.btnTag).performClick();
        ListView picker = (ListView) dialog("TripTagsDialog").getView().findViewById(R.id.tagit_listview);
        TestSupport.waitFor("the tags", () -> picker.getAdapter() != null);
        picker.getAdapter().getView(picker.getAdapter().getCount() - 1, null, picker).performClick(); // Edit Tags

        View editor = dialog("Edit Tags").getView();
        ListView editable = (ListView) editor.findViewById(R.id.edit_trip_tag_color_btn_grid);
        assertTrue(names(editable), names(editable).contains("Client visits;"));
        assertTrue(names(editable), !names(editable).contains("Personal;")); // protected tags can't be changed

        editor.findViewById(R.id.tagit_save_btn).performClick(); // add
        View add = dialog("Add").getView();
        ((EditText) add.findViewById(R.id.edit_trip_tag_edittext)).setText("Errands");
        ListView colours = (ListView) add.findViewById(R.id.edit_trip_tag_color_btn_grid);
        // The first colour row is picked before saving the new tag.
        colours.getAdapter().getView(0, null, colours).findViewById(R.id.trip_tag_text).performClick();
        add.findViewById(R.id.tagit_save_btn).performClick();
        // The editor's list must show the new tag, and the server must hold it.
        TestSupport.waitFor("the new tag in the editor", () -> names(editable).contains("Errands;"));
        assertTrue(serverTagNames().contains("\"Errands\""));

        // The position is the number of names before Errands. For "Business;Client
        // visits;Errands;" the prefix splits into 3 parts, giving position 2.
        int position = names(editable).substring(0, names(editable).indexOf("Errands;")).split(";", -1).length - 1;
        // A null view is enough here; the click on that position opens the Edit Tag dialog.
        editable.performItemClick(null, position, 0);
        View edit = dialog("Edit Tag").getView();
        ((EditText) edit.findViewById(R.id.edit_trip_tag_edittext)).setText("Shopping");
        edit.findViewById(R.id.tagit_save_btn).performClick();
        TestSupport.waitFor("the renamed tag", () -> names(editable).contains("Shopping;") && !names(editable).contains("Errands;"));
        assertTrue(serverTagNames().contains("\"Shopping\""));

        // The same position is reused, since the renamed tag is expected to keep its place in the
        // list.
        editable.getAdapter().getView(position, null, editable).findViewById(R.id.btnDelete).performClick();
        TestSupport.waitFor("the tag deleted on the server", () -> !serverTagNames().contains("\"Shopping\""));
        // The first picker must refresh too; requiring Business guards against an empty list
        // passing the check.
        TestSupport.waitFor("the picker without it", () -> !names(picker).contains("Shopping;") && names(picker).contains("Business;"));
    }
}
