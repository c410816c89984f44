/*
 * Opens TripActivity for trip 1004 of vehicle 101 as the signed-in user, after storing the vehicle
 * and fetching the trip tags so the trip's tag can be named. Setup waits until the trip is held
 * and every request of the activity's request manager has finished. Each test compares the screen
 * with the trip as the server returns it through TripsFragmentTest.serverTrip: name, grade, tag,
 * route, event rows and markers. Other tests alter the held trip or fields directly and call the
 * activity's own methods, which covers a reload, a missing grade, geofences arriving late, and
 * declining the trip.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.request.FetchTripCategoriesRequest;
import com.obromex.telkomsel.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A trip opened from the list (extras _id and tripId): map, tag, score, events, and declining it. */
@RunWith(RobolectricTestRunner.class)
public class TripActivityTest {

    private TripActivity trip;

    /**
     * Built afresh before every test, so changes one test makes to the held trip don't reach the
     * next.
     */
    @Before
    public void open() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        HealthScreens.storeVehicle(101);
        try {
            new FetchTripCategoriesRequest().loadDataFromNetwork(); // the tags, which the trips list has stored
        } catch (Exception e) {
            // Checked exceptions from the request are rethrown as AssertionError, so the setup
            // method needs no throws clause.
            throw new AssertionError(e);
        }
        trip = HealthScreens.open(TripActivity.class, new Intent(RuntimeEnvironment.getApplication(), TripActivity.class)
                .putExtra("_id", 101L).putExtra("tripId", 1004L));
        TestSupport.waitFor("the trip", () -> trip.trip != null);
        // The trip can be present while extra data is still loading; waiting for the request
        // manager keeps later assertions from racing those answers.
        TestSupport.waitForRequests(trip.requestManager);
    }

    @Test
    public void theTripIsShownOnTheMapWithItsEvents() throws Exception {
        JSONObject server = TripsFragmentTest.serverTrip(101, 1004);
        assertEquals("Budi Santoso", ((TextView) trip.findViewById(R.id.tvName)).getText().toString());
        assertEquals(server.getString("grade"), ((TextView) trip.findViewById(R.id.tvTripScore)).getText().toString());
        assertEquals("Personal", trip.tagLabel.getText().toString());
        assertEquals(View.GONE, trip.loadingView.getVisibility());

        TestSupport.waitFor("the map", () -> trip.mapLoaded && !trip.map.getPolylines().isEmpty());
        // The first polyline must carry exactly one point per route point the server returns.
        assertEquals(server.getJSONArray("route").length(), trip.map.getPolylines().get(0).getPoints().size());
        int events = server.getJSONArray("points").length();
        assertEquals(events, ((LinearLayout) trip.findViewById(R.id.llEvents)).getChildCount());
        // Every event needs at least one marker, but the map may hold other markers too, hence the
        // lower bound.
        assertTrue(trip.map.getMarkers().size() >= events);

        // an event row explains the event
        ((LinearLayout) trip.findViewById(R.id.llEvents)).getChildAt(1).performClick();
        Intent education = org.robolectric.Shadows.shadowOf(trip).getNextStartedActivity();
        // Other activities may have been started earlier, so intents are skipped until the one for
        // EducationActivity turns up.
        while (!EducationActivity.class.getName().equals(education.getComponent().getClassName())) {
            education = org.robolectric.Shadows.shadowOf(trip).getNextStartedActivity();
        }
        // The row at index 1 must pass the education_type of the server's point at the same index
        // as the stringResource extra.
        assertEquals(server.getJSONArray("points").getJSONObject(1).optString("education_type"), education.getStringExtra("stringResource"));
    }

    @Test
    public void reloadShowsTheServersEventsInsteadOfAStaleTrip() throws Exception {
        int events = TripsFragmentTest.serverTrip(101, 1004).getJSONArray("points").length();
        trip.trip.events.remove(0); // as held from before the server had this event
        trip.findViewById(R.id.btnRetry).performClick();
        // The retry reloads from the server, and the event rows are counted only after both the
        // requests and the async tasks have finished.
        TestSupport.waitForRequests(trip.requestManager);
        TestSupport.waitForAsyncTasks();
        assertEquals(events, ((LinearLayout) trip.findViewById(R.id.llEvents)).getChildCount());
    }

    @Test
    public void aTripWithoutGradeSaysItsScoreIsComing() {
        // Clearing the grade on the held trip takes effect only after updateViews redraws; a tap
        // on the score must then show the toast.
        trip.trip.grade = "";
        trip.updateViews();
        trip.findViewById(R.id.tvTripScore).performClick();
        assertEquals("Your per trip score is being calculated.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void geofencesComingAfterTheRouteAreDrawn() {
        // A null field stands for geofences that have not arrived yet.
        trip.geofences = null;
        trip.updateMap(); // the route is drawn before the vehicle's geofences have come
        // Once loadExtraData's requests finish, the late geofence must be drawn as the single
        // polygon.
        trip.loadExtraData();
        TestSupport.waitForRequests(trip.requestManager);
        assertEquals(1, trip.map.getPolygons().size());
    }

    @Test
    public void aTripIsDeclined() {
        trip.findViewById(R.id.btnDecline).performClick();
        // The test waits first for the server to record the decline, then for the screen to hide
        // the button, and only then checks the held flag.
        TestSupport.waitFor("the decline on the server", () -> TripsFragmentTest.serverTrip(101, 1004).optBoolean("declined"));
        TestSupport.waitFor("the declined trip", () -> trip.findViewById(R.id.btnDecline).getVisibility() == View.GONE);
        assertTrue(trip.trip.declined);
    }
}
