/*
 * Tests the recall list of a vehicle's health tab, reading row text with the maintenance test's
 * text helper. Before each test the seed account signs in. openRecalls opens the screen for a
 * vehicle, then waits until the list holds the expected number of rows and the refresh has ended.
 * The list holds open recalls, a placeholder row that separates the history, then closed recalls;
 * assertSplit checks that layout and that a closed row has no delete button. Swiping an open
 * recall and tapping delete moves it under the separator, and tapping a row's content opens its
 * details.
 */
package com.obromex.ubi;

import static com.obromex.ubi.ScheduledMaintenanceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;
import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Placeholder;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Factory recalls of a vehicle, opened from its health tab (extra "_id"). */
@RunWith(RobolectricTestRunner.class)
public class RecallsListActivityTest {

    @Before
    public void signIn() {
        HealthScreens.signIn();
    }

    @Test
    public void openRecallsThenHistoryAlsoFromTheStoredCopyOnANetworkError() {
        HealthScreens.storeVehicle(101);
        // Three rows: one open recall, the separator and one closed recall.
        assertSplit(openRecalls(101, 3));
        HealthScreens.goOffline();
        // Offline, the same split must come from the copy stored by the first load.
        assertSplit(openRecalls(101, 3));
    }

    @Test
    public void swipedOpenRecallIsHidden() {
        HealthScreens.storeVehicle(103);
        RecallsListActivity activity = openRecalls(103, 1);
        // Vehicle 103 has one open recall and no history.
        assertEquals("RC-2023-111", ((Recall) activity.recalls.get(0)).getRecallId());
        View row = row(activity, 0);
        ((SwipeLayout) row.findViewById(R.id.lSwipe)).open();
        row.findViewById(R.id.btnDelete).performClick();

        // Hiding the recall moves it into history, so the separator comes first and the recall
        // second.
        TestSupport.waitFor("the recall in the history", () -> activity.recalls.size() == 2 && activity.recalls.get(0) instanceof Placeholder
                && !(activity.recalls.get(0) instanceof Recall));
        assertEquals("RC-2023-111", ((Recall) activity.recalls.get(1)).getRecallId());
    }

    @Test
    public void recallOpensItsDetails() {
        HealthScreens.storeVehicle(101);
        RecallsListActivity activity = openRecalls(101, 3);
        row(activity, 0).findViewById(R.id.lContent).performClick();

        RecallActivity details = HealthScreens.openStarted(activity, RecallActivity.class);
        assertEquals("RC-2024-017", text(details.findViewById(R.id.tvRecallId)));
        assertEquals("08/12/2024", text(details.findViewById(R.id.tvRecallDate)));
        assertEquals("Fuel pump may stop working", text(details.findViewById(R.id.tvDescription)));
        assertEquals("The dealer replaces the fuel pump free of charge.", text(details.findViewById(R.id.tvCorrectiveAction)));
    }

    /** Open recall, the history separator, then the closed recall, which cannot be swiped open. */
    private static void assertSplit(RecallsListActivity activity) {
        assertEquals("RC-2024-017", text(row(activity, 0).findViewById(R.id.tvCode)));
        // Recall rows also pass the Placeholder check, so the separator is told apart by not being
        // a Recall.
        assertTrue(activity.recalls.get(1) instanceof Placeholder && !(activity.recalls.get(1) instanceof Recall));
        View history = row(activity, 2);
        assertEquals("RC-2022-004", text(history.findViewById(R.id.tvCode)));
        ((SwipeLayout) history.findViewById(R.id.lSwipe)).open();
        // Closed recalls can't be hidden: their delete button stays gone even when the row is
        // swiped open.
        assertEquals(View.GONE, history.findViewById(R.id.btnDelete).getVisibility());
    }

    private static RecallsListActivity openRecalls(long vehicleId, int rows) {
        RecallsListActivity activity = HealthScreens.open(RecallsListActivity.class, vehicleId);
        // The row count alone could match before loading ends, so the test also waits for the
        // refresh to stop.
        TestSupport.waitFor("the recalls", () -> activity.recalls.size() == rows && !activity.refreshLayout.isRefreshing());
        return activity;
    }

    /** The adapter's row; the list's header takes position 0 of the ListView itself. */
    private static View row(RecallsListActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // getView runs on the wrapped adapter with a null convertView, which gives a new row with
        // its listeners set.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }
}
