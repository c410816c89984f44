/*
 * Signs in as the seed admin and opens the boundary editor of one of the vehicles 101 to 104. Each
 * test uses a different vehicle, so their server changes do not meet. One button drives the
 * editor, and its label traces the state. It reads Add when idle and Finish once three points are
 * tapped. It reads Delete on a selected boundary, Save after a type pick or a deletion, and Add
 * again once the server accepted. Map taps go straight to the map's click listener, type picks go
 * through the spinner and a looper idle, and names go through the "BoundaryNameDialog" fragment.
 * Saved state is checked by reopening the screen, which loads it anew.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The boundary editor of one vehicle, as the Limits tab opens it (extra "_id"), signed in as the seed admin. Each
 * test works on its own seed vehicle, whose one boundary "City area" (leaving) is a square around the vehicle.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceActivityTest {

    @Before
    public void signIn() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
    }

    @Test
    public void drawnBoundaryIsSavedAndReloadsWithItsNameAndType() {
        GeofenceActivity activity = open(104);
        assertEquals("Dewi Lestari", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        // The starting count is read from the list, so the test holds however many boundaries the
        // vehicle already has.
        int before = rows(activity).getCount();

        // Pressing Add starts drawing, and the map taps after it become corners.
        click(activity);
        tap(activity, -6.60, 107.00);
        tap(activity, -6.60, 107.05);
        // With two corners the button stays hidden, since it shows only after the third tap.
        assertEquals(View.INVISIBLE, button(activity).getVisibility());
        tap(activity, -6.65, 107.02);
        assertEquals("Finish", label(activity));
        assertEquals(View.VISIBLE, button(activity).getVisibility());
        // Finish closes the shape, and the type is then picked from the spinner.
        click(activity);
        // Position 1 is the type that reloads as "leaving", as the row check at the end expects.
        chooseType(activity, 1);
        assertEquals("Save", label(activity));
        // Save opens the name dialog rather than sending at once.
        click(activity);

        DialogFragment dialog = nameDialog(activity);
        EditText name = (EditText) dialog.getDialog().findViewById(R.id.name);
        // The default name counts the new boundary: with 2 boundaries before, it is "Boundary 3".
        assertEquals("Boundary " + (before + 1), name.getText().toString());
        name.setText("Depot");
        dialog.getDialog().findViewById(R.id.btnSave).performClick();
        // The label returns to Add only once the server has taken the save.
        TestSupport.waitFor("the boundary saved", () -> label(activity).equals("Add"));

        GeofenceActivity reopened = open(104);
        assertEquals(before + 1, rows(reopened).getCount());
        // The new boundary is the last row, at index before, and shows as name and type.
        assertEquals("Depot, leaving", row(reopened, before));
        // The map draws one polygon per boundary, the new one included.
        assertEquals(before + 1, ((MapView) reopened.findViewById(R.id.mapview)).getMap().getPolygons().size());
    }

    @Test
    public void tapInsideBoundarySelectsItAndItsNewTypeIsSaved() {
        GeofenceActivity activity = open(103);
        // The point lies inside the square around the vehicle, so the tap selects that boundary
        // instead of starting a shape.
        tap(activity, -6.90, 107.60);
        assertEquals("Delete", label(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.type_spinner).getVisibility());

        // Position 2 reloads as "arriving", per the check below.
        chooseType(activity, 2);
        assertEquals("Save", label(activity));
        click(activity);
        TestSupport.waitFor("the type saved", () -> label(activity).equals("Add"));

        // The vehicle has one boundary, so row 0 is the edited one.
        assertEquals("City area, arriving", row(open(103), 0));
    }

    @Test
    public void boundaryChosenInTheListIsDeleted() {
        GeofenceActivity activity = open(102);
        int before = rows(activity).getCount();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Picking the first row selects that boundary just as a tap inside it does.
        list.performItemClick(null, 0, 0);
        assertEquals("Delete", label(activity));
        click(activity);
        // The delete press takes the row out at once; it reaches the server only with the next
        // Save press.
        assertEquals("Save", label(activity));
        assertEquals(before - 1, rows(activity).getCount());
        click(activity);
        TestSupport.waitFor("the deletion saved", () -> label(activity).equals("Add"));

        // Reopening shows the deletion came back from the server and was not only local.
        assertEquals(before - 1, rows(open(102)).getCount());
    }

    @Test
    public void aRefusedBoundaryIsNotKeptAndSaveIsOfferedAgain() {
        GeofenceActivity activity = open(101);
        int before = rows(activity).getCount();

        // the server refuses a boundary without a name: the new boundary is not kept
        click(activity);
        tap(activity, -6.50, 107.00);
        tap(activity, -6.50, 107.05);
        tap(activity, -6.55, 107.02);
        // The first press is Finish, and the second press, with no type picked, opens the name
        // dialog.
        click(activity);
        click(activity);
        DialogFragment dialog = nameDialog(activity);
        ((EditText) dialog.getDialog().findViewById(R.id.name)).setText("");
        dialog.getDialog().findViewById(R.id.btnSave).performClick();
        // After the refusal the label goes back to Save, so the user can press Save again.
        TestSupport.waitFor("the refused save", () -> label(activity).equals("Save"));
        // An unchanged count shows the refused boundary was not kept in the list.
        assertEquals(before, rows(activity).getCount());
    }

    /** Opens the screen as the Limits tab does, and waits for the boundaries. */
    private static GeofenceActivity open(long vehicleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeofenceActivity.class).putExtra("_id", vehicleId);
        GeofenceActivity activity = Robolectric.buildActivity(GeofenceActivity.class, intent).setup().get();
        // The label reads Add once the screen has loaded the boundaries, and every test starts
        // from that state.
        TestSupport.waitFor("the boundaries", () -> label(activity).equals("Add"));
        return activity;
    }

    private static void tap(GeofenceActivity activity, double latitude, double longitude) {
        ((MapView) activity.findViewById(R.id.mapview)).getMap().getOnMapClickListener().onMapClick(new LatLng(latitude, longitude));
    }

    private static void chooseType(GeofenceActivity activity, int position) {
        // as a pick from the drop-down: reported once, after the spinner's next layout (Robolectric's
        // setSelection(int) would report it at once as well)
        ((Spinner) activity.findViewById(R.id.type_spinner)).setSelection(position, false);
        // Idling the main looper lets the spinner lay out and report the pick, so the button label
        // has changed before the caller checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static DialogFragment nameDialog(GeofenceActivity activity) {
        // The dialog fragment is added asynchronously, so the test waits for it before using it.
        TestSupport.waitFor("the name dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("BoundaryNameDialog") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BoundaryNameDialog");
    }

    private static Button button(GeofenceActivity activity) {
        // One button serves every step, and its label is the editor's state.
        return (Button) activity.findViewById(R.id.btnSave);
    }

    private static void click(GeofenceActivity activity) {
        button(activity).performClick();
    }

    private static String label(GeofenceActivity activity) {
        return button(activity).getText().toString();
    }

    private static ListAdapter rows(GeofenceActivity activity) {
        // The adapter reflects the list as shown, local deletions included.
        return ((ListView) activity.findViewById(R.id.list)).getAdapter();
    }

    private static String row(GeofenceActivity activity, int index) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // A null convertView inflates a fresh row, and its tvName reads like "Depot, leaving".
        return ((TextView) list.getAdapter().getView(index, null, list).findViewById(R.id.tvName)).getText().toString();
    }
}
