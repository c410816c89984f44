/*
 * Exercises the three screens that the Score tab opens: the pie charts with their toggles, the
 * list of behaviours that links to education texts, and the circles card that pages through
 * sections and flips to distances. The helper open stores a bare vehicle and, when asked, runs the
 * score request directly, so the score is already stored before the screen is built. Setup starts
 * the test server and writes a client id and an auth key into the default preferences instead of
 * signing in through the screens.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.request.ScoreRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens that the Score tab's buttons open (extra "_id"), after its score request stored the seed score of
 * the vehicle; signed in as the seed admin.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreScreensTest {

    @Before
    public void signIn() {
        // The server must be running before any request in these tests, including the score
        // request made in open.
        TestSupport.startServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("clientId", "telkomsel").putString("auth_key", "seed-key-budi-0001").commit();
    }

    @Test
    public void eachChartToggleShowsItsTabsChart() throws Exception {
        // Two toggles are expected, one for each chart tab, and the first is labelled TIME.
        ScorePieChartActivity activity = open(ScorePieChartActivity.class, 101, true);
        RadioGroup toggles = (RadioGroup) activity.findViewById(R.id.chartToggles);
        TestSupport.waitFor("the chart toggles", () -> toggles.getChildCount() == 2);
        assertEquals("TIME", ((RadioButton) toggles.getChildAt(0)).getText().toString());
        // The chart fragment is replaced for each toggle, so both the fragment and its view are
        // awaited.
        TestSupport.waitFor("the time chart", () -> chart(activity) != null && chart(activity).getView() != null);
        assertEquals("Day", marker(activity, 0, R.id.tvTitle).getText().toString());
        // Markers on the time chart carry a subtitle with the hours; markers on the road chart
        // below hide it.
        assertEquals("06:00-16:00", marker(activity, 0, R.id.tvSubTitle).getText().toString());

        ((RadioButton) toggles.getChildAt(1)).setChecked(true);
        // The wait also checks the fragment's title, so the old time chart is not taken for the
        // road chart.
        TestSupport.waitFor("the road chart", () -> ((PieChartFragment) chart(activity)).title.equals("road") && chart(activity).getView() != null);
        assertEquals("City", marker(activity, 0, R.id.tvTitle).getText().toString());
        assertEquals(View.GONE, marker(activity, 0, R.id.tvSubTitle).getVisibility());
    }

    @Test
    public void chartsFinishWhenNoScoreIsStored() throws Exception {
        // No score is stored for this vehicle, so the chart screen must close itself.
        ScorePieChartActivity activity = open(ScorePieChartActivity.class, 104, false);
        TestSupport.waitFor("the screen closed", activity::isFinishing);
    }

    @Test
    public void behaviourRowOpensItsEducationText() throws Exception {
        ScoreInfoActivity activity = open(ScoreInfoActivity.class, 101, true);
        // The rows come from requests, so all of the screen's pending requests are awaited before
        // the list is read.
        TestSupport.waitForRequests(activity.requestManager);
        ListView rows = (ListView) activity.findViewById(R.id.listScoreInfo);
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("Pace", rows.getAdapter().getItem(0));

        // Clicking the first row starts the education screen, with the behaviour's lower-case key
        // as its extra.
        rows.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EducationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pace", started.getStringExtra("stringResource"));
    }

    @Test
    public void circlesCardPagesThroughSectionsAndFlipsToDistances() throws Exception {
        ScoreCirclesActivity activity = open(ScoreCirclesActivity.class, 101, true);
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.lCards);
        // One card is expected for the stored score.
        assertEquals(1, cards.getChildCount());
        View card = cards.getChildAt(0);
        ViewGroup sections = (ViewGroup) card.findViewById(R.id.lSections);
        ViewGroup dots = (ViewGroup) card.findViewById(R.id.lDots);
        TextView values = (TextView) card.findViewById(R.id.tvValues);
        TextView distances = (TextView) card.findViewById(R.id.tvDistances);
        assertEquals("HIGHWAY", ((TextView) sections.getChildAt(1)).getText().toString());

        // Each section selects its own percentages and shows only the dot at its own index.
        // Section 1, for example, shows the second set of values with only dot 1 visible.
        sections.getChildAt(0).performClick();
        assertEquals("62% \u00b7 25% \u00b7 13%", values.getText().toString());
        sections.getChildAt(1).performClick();
        assertEquals("70% \u00b7 22% \u00b7 8%", values.getText().toString());
        assertEquals(View.INVISIBLE, dots.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, dots.getChildAt(1).getVisibility());

        // Tapping the panel flips the card to its back: the distances become visible and the
        // values are gone.
        card.findViewById(R.id.panel).performClick();
        assertEquals(View.VISIBLE, distances.getVisibility());
        assertEquals(View.GONE, values.getVisibility());
        assertEquals("910.3 mi \u00b7 286.0 mi \u00b7 104.1 mi", distances.getText().toString());
        // Picking a page while the card shows its back turns it to the front first.
        sections.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, values.getVisibility());
    }

    /** Opens the screen as the Score tab does, once the vehicle and (if asked) its score are stored. */
    private static <T extends MainActivity> T open(Class<T> screen, long vehicleId, boolean withScore) throws Exception {
        Vehicle vehicle = new Vehicle();
        vehicle.id = vehicleId;
        UBIApplication.getUbiService().saveVehicle(vehicle);
        // Without this request no score is stored, and the test that expects the chart screen to
        // close relies on that.
        if (withScore) {
            new ScoreRequest(vehicleId).loadDataFromNetwork();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("_id", vehicleId);
        // setup takes the screen through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The current chart is whatever fragment sits in the charts container; the result is null
     * before the first one is added.
     */
    private static Fragment chart(ScorePieChartActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.pieChartsContainer);
    }

    /**
     * Reads one child view of a single marker by its id, so the chart's view must already exist.
     */
    private static TextView marker(ScorePieChartActivity activity, int index, int id) {
        ViewGroup markers = (ViewGroup) chart(activity).getView().findViewById(R.id.markers);
        return (TextView) markers.getChildAt(index).findViewById(id);
    }
}
