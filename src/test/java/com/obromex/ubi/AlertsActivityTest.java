/*
 * Tests the per-vehicle alerts screen: its header, paging of older alerts on scroll, row touches,
 * refresh on resume and mark-all-read. Each test signs in as a server user, may save alerts
 * locally through the app's service, then opens the activity with the vehicle id in the '_id'
 * extra. loaded() advances the main looper past the delayed load and polls until the vehicle is
 * set, loading is false and the list is non-empty. alerts is a flat list in which each Alert is
 * followed by its AlertEvent rows; alertCount() counts only the Alerts.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Alert;
import com.obromex.dd.networking.model.AlertEvent;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The alerts of one vehicle, opened as the home lists and the driver details open it (extra "_id").
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsActivityTest {

    @Test
    public void showsTheVehicleAndItsAlertGroupsNewestFirst() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        AlertsActivity activity = open(101);

        assertEquals("Budi Santoso", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        // Visible for vehicle 101 here; the touch test expects it gone for vehicle 102 under the
        // same user.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnTimePeriod).getVisibility());
        // Index 0 is the newest alert and index 1 its first event row.
        Alert newest = (Alert) activity.alerts.get(0);
        assertEquals(1012, newest.getTripId());
        assertEquals("Harsh braking: 1", ((AlertEvent) activity.alerts.get(1)).getTitle() + ": "
                + ((AlertEvent) activity.alerts.get(1)).getCount());
        // Position 0 of the adapter is that alert's header row, built here without a recycled
        // view.
        View header = activity.adapter.getView(0, null, activity.alertsList);
        assertEquals(newest.formatStartTime(), ((TextView) header.findViewById(R.id.tvUpdateAt)).getText().toString());
        // The start date must read as dd/dd/dddd and the mileage as a number followed by miles or
        // km.
        assertTrue(((TextView) header.findViewById(R.id.tvStartTime)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        assertTrue(((TextView) header.findViewById(R.id.tvMileage)).getText().toString().matches("[0-9.]+ (miles|km)"));
    }

    @Test
    public void scrollingToTheEndLoadsTheOlderAlerts() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        // 25 older alerts stored by an earlier session: with the server's 7, more than one page
        ArrayList<Alert> older = new ArrayList<>();
        // Days 1 to 25 give trip ids 5001 to 5025, all older than the server's alerts, each with
        // one speeding event.
        for (int day = 1; day <= 25; day++) {
            ArrayList<AlertEvent> events = new ArrayList<>();
            events.add(new AlertEvent("SPEEDING", "Speeding", 1));
            String date = String.format("2024-06-%02d", day);
            older.add(new Alert(0, 5000 + day, 101, date + "T08:00:00+0000", date + "T08:30:00+0000",
                    date + "T08:30:00+0000", events, 12, true));
        }
        UBIApplication.getUbiService().saveAlerts(older, 101);

        AlertsActivity activity = open(101);
        // The first page holds 20 of the 32 alerts available (7 from the server plus 25 stored).
        assertEquals(20, alertCount(activity));

        // The list's scroll listener is read from AbsListView's private field, so the test can
        // call it with chosen positions.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(activity.alertsList, "mOnScrollListener");
        // First visible item three from the end, three visible, total equal to the list size: the
        // list reads as scrolled to its end.
        scroll.onScroll(activity.alertsList, activity.alerts.size() - 3, 3, activity.alerts.size());
        scroll.onScrollStateChanged(activity.alertsList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 20 plus the remaining 12 gives 32, and the load must also have finished.
        TestSupport.waitFor("the older page", () -> alertCount(activity) == 32 && !activity.loading);
        // The second-to-last row is the oldest alert, 5001, and its single event row comes last.
        assertEquals(5001, ((Alert) activity.alerts.get(activity.alerts.size() - 2)).getTripId());

        // a short page means nothing older is left: scrolling again asks for nothing
        scroll.onScrollStateChanged(activity.alertsList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(false, activity.loading);
    }

    @Test
    public void releasingAnAlertRowOpensItsTripAndOtherVehiclesCannotBeMarkedRead() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        AlertsActivity activity = open(102);
        assertEquals(View.GONE, activity.findViewById(R.id.btnTimePeriod).getVisibility());
        TestSupport.waitFor("the rows laid out", () -> activity.alertsList.getChildCount() > 1);

        // Child 1 is an event row under the alert header at child 0.
        View eventRow = activity.alertsList.getChildAt(1);
        touch(eventRow, MotionEvent.ACTION_DOWN);
        // Pressing an event row shows its alert's header row as pressed.
        assertTrue(activity.alertsList.getChildAt(0).isPressed());
        // Releasing opens the trip screen for that alert's trip and passes the vehicle in '_id'.
        touch(eventRow, MotionEvent.ACTION_UP);

        Intent trip = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(((Alert) activity.alerts.get(0)).getTripId(), trip.getLongExtra("tripId", 0));
        assertEquals(102, trip.getLongExtra("_id", 0));
    }

    @Test
    public void anEventThatTheLastAlertGainsIsShownWhenTheScreenReturns() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        ArrayList<Alert> oldest = new ArrayList<>();
        oldest.add(new Alert(0, 5001, 101, "2024-06-01T08:00:00+0000", "2024-06-01T08:30:00+0000",
                "2024-06-01T08:30:00+0000", new ArrayList<AlertEvent>(), 12, true));
        // One alert with no events is stored before the screen opens.
        UBIApplication.getUbiService().saveAlerts(oldest, 101); // stored by an earlier session, no events yet
        ActivityController<AlertsActivity> controller = Robolectric.buildActivity(AlertsActivity.class, intent(101)).setup();
        AlertsActivity activity = loaded(controller);

        // The event is added to the same list object, which is saved again while the screen is
        // open.
        oldest.get(0).getEvents().add(new AlertEvent("SPEEDING", "Speeding", 1));
        UBIApplication.getUbiService().saveAlerts(oldest, 101);
        // pause then resume reloads the list, and loaded() waits again on the same activity.
        loaded(controller.pause().resume());
        // The new event row comes last, after the oldest alert's header.
        assertEquals("Speeding", ((AlertEvent) activity.alerts.get(activity.alerts.size() - 1)).getTitle());
    }

    @Test
    public void aRowTouchedAfterThePressedOneScrolledAwayIsPressed() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        AlertsActivity activity = open(101);
        TestSupport.waitFor("the rows laid out", () -> activity.alertsList.getChildCount() > 1);
        // The first position just below the visible rows is scrolled to the top.
        int below = activity.alertsList.getLastVisiblePosition() + 1;
        activity.alertsList.setSelection(below);
        TestSupport.waitFor("the scrolled list", () -> activity.alertsList.getFirstVisiblePosition() == below);
        View pressed = activity.alertsList.getChildAt(0);
        touch(pressed, MotionEvent.ACTION_DOWN);
        // The press on that row is cancelled, as when the list takes over the gesture to scroll.
        touch(pressed, MotionEvent.ACTION_CANCEL); // the list takes the gesture to scroll back up

        activity.alertsList.setSelection(0);
        // Waits until the top row is a different view from the one pressed before, so the next
        // press lands on a row the cancelled gesture never touched.
        TestSupport.waitFor("the top", () -> activity.alertsList.getFirstVisiblePosition() == 0 && activity.alertsList.getChildAt(0) != pressed);
        touch(activity.alertsList.getChildAt(0), MotionEvent.ACTION_DOWN);
        assertTrue(activity.alertsList.getChildAt(0).isPressed());
    }

    @Test
    public void markAllReadMarksTheGroupsReadAndClearsTheCount() {
        TestSupport.signIn("siti.rahma@example.com", "siti1234");
        AlertsActivity activity = open(102);
        // For this user, the first alert of vehicle 102 starts unread.
        assertTrue(!((Alert) activity.alerts.get(0)).isViewed());

        activity.findViewById(R.id.btnTimePeriod).performClick();
        // Confirms the dialog that the button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("all read", () -> !activity.loading && !activity.alerts.isEmpty()
                && ((Alert) activity.alerts.get(0)).isViewed());

        // Both the stored summary and the screen's own vehicle copy report zero new alerts.
        assertEquals(0, activity.dbHelper.getVehicleSummary(102).newAlerts);
        assertEquals(0, activity.vehicle.newAlerts);
    }

    private static AlertsActivity open(long vehicleId) {
        return loaded(Robolectric.buildActivity(AlertsActivity.class, intent(vehicleId)).setup());
    }

    private static Intent intent(long vehicleId) {
        return new Intent(RuntimeEnvironment.getApplication(), AlertsActivity.class).putExtra("_id", vehicleId);
    }

    private static AlertsActivity loaded(ActivityController<AlertsActivity> controller) {
        AlertsActivity activity = controller.get();
        // onResume starts the load 10 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        TestSupport.waitFor("the alerts", () -> activity.vehicle != null && !activity.loading && !activity.alerts.isEmpty());
        return activity;
    }

    private static int alertCount(AlertsActivity activity) {
        int count = 0;
        for (Object row : activity.alerts) {
            if (row instanceof Alert) {
                count++;
            }
        }
        return count;
    }

    private static void touch(View view, int action) {
        // Down time and event time are both now, at (5, 5) in the view's coordinates with no
        // modifier keys; the event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
