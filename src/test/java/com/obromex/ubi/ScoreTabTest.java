/*
 * Checks the Score tab of the driver screen for a stored vehicle that has a grade. The grade, the
 * score, the graph bars and six behaviour percentages must be shown, and each of the three buttons
 * must start its screen with the vehicle id. Sign-in goes through the support helper, and the
 * scoring preference is set directly because the tab needs it to be on.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DriverActivity's Score tab, signed in as the seed admin (whose account has scoring on), on vehicle 101.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreTabTest {

    @Before
    public void signIn() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        // The seed's info.json, which InitActivity stores at start, turns scoring on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("scoring", true).commit();
    }

    @Test
    public void scoreTabShowsTheScoreAndItsButtonsOpenTheScoreScreens() {
        Vehicle vehicle = new Vehicle();
        vehicle.id = 101;
        vehicle.name = "Budi Santoso";
        vehicle.grade = "B";
        UBIApplication.getUbiService().saveVehicle(vehicle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverActivity.class).putExtra("_id", 101L);
        DriverActivity activity = Robolectric.buildActivity(DriverActivity.class, intent).setup().get();

        // Tab index 2 is the Score tab. Its content loads in the background, so the grade is
        // awaited before anything is read.
        activity.tabHost.setCurrentTab(2);
        TestSupport.waitFor("the score", () -> activity.findViewById(R.id.tvGrade) != null && text(activity, R.id.tvGrade).equals("B"));
        assertEquals("83", text(activity, R.id.tvScore));
        // Twelve bars are expected in the graph and six rows of percentages, the first of which is
        // aggression at 81%.
        assertEquals(12, ((ViewGroup) activity.findViewById(R.id.lScoreGraph)).getChildCount());
        ViewGroup percentages = (ViewGroup) activity.findViewById(R.id.lPercentages);
        assertEquals(6, percentages.getChildCount());
        assertEquals("AGGRESSION", ((TextView) percentages.getChildAt(0).findViewById(R.id.tvStatName)).getText().toString());
        assertEquals("81%", ((TextView) percentages.getChildAt(0).findViewById(R.id.tvStatValue)).getText().toString());

        assertOpens(activity, R.id.btnBehaviors, ScoreCirclesActivity.class);
        assertOpens(activity, R.id.btnCharts, ScorePieChartActivity.class);
        assertOpens(activity, R.id.btnScoreInfo, ScoreInfoActivity.class);
    }

    /**
     * Clicks a button, then checks that the next started intent targets the given screen and
     * carries vehicle 101 as a long extra. The default of 0 makes a missing extra fail the check.
     */
    private static void assertOpens(DriverActivity activity, int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(101L, started.getLongExtra("_id", 0));
    }

    /**
     * Fails with ClassCastException if the view is not a TextView.
     */
    private static String text(DriverActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
