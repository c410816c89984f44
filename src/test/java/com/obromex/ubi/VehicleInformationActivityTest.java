/*
 * Checks VehicleInformationActivity for a vehicle that HealthScreens stores. The first test starts
 * it by intent with extra "_id" 101 and waits for the fragment tagged VEHICLE_INFORMATION to show
 * a model. It then reads every detail field and runs the activity through stop and restart.
 * Afterwards the fragment must be a new instance and the only one. The second test zeroes the
 * stored odometer, so the fragment tagged ODOMETER comes first, and submitting a reading there
 * leads to the details. The details helper returns null until that fragment exists and has a view,
 * which every wait relies on.
 */
package com.obromex.ubi;

import static com.obromex.ubi.ScheduledMaintenanceActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.android.controller.ActivityController;

/** Vehicle information, opened from the last row of the health tab (extra "_id"). */
@RunWith(RobolectricTestRunner.class)
public class VehicleInformationActivityTest {

    @Before
    public void signIn() {
        HealthScreens.signIn();
    }

    @Test
    public void detailsOfTheVehicle() {
        HealthScreens.storeVehicle(101);
        ActivityController<VehicleInformationActivity> screen = Robolectric.buildActivity(VehicleInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VehicleInformationActivity.class).putExtra("_id", 101L)).setup();
        VehicleInformationActivity activity = screen.get();
        // The fragment can exist before its data is bound, so the wait also needs a non-empty
        // model text.
        TestSupport.waitFor("the details", () -> details(activity) != null && text(details(activity).findViewById(R.id.tvModel)).length() > 0);

        View details = details(activity);
        assertEquals("Budi Santoso", text(activity.findViewById(R.id.tvName)));
        // The model text is trimmed because only the name between any surrounding whitespace is
        // checked.
        assertEquals("Avanza", text(details.findViewById(R.id.tvModel)).trim());
        assertEquals("VIN: MHFM1BA3JKK000101", text(details.findViewById(R.id.tvVin)));
        assertEquals("Gasoline", text(details.findViewById(R.id.tvFuelType)));
        assertEquals("45", text(details.findViewById(R.id.tvTankSize)));
        assertEquals("11.5", text(details.findViewById(R.id.tvFuelEconomy)));
        assertEquals("Manual", text(details.findViewById(R.id.tvTransmission)));
        assertEquals("5", text(details.findViewById(R.id.tvSpeedCount)));
        // The mileage is shown with a thousands separator and a unit, so 38450 reads "38,450
        // Miles".
        assertEquals("38,450 Miles", text(details.findViewById(R.id.tvMiles)));

        // back from another screen: the details are shown once, not stacked
        Fragment first = activity.getSupportFragmentManager().findFragmentByTag("VEHICLE_INFORMATION");
        // The full pause, stop, restart, start, resume sequence is what the activity goes through
        // when the user comes back from another screen.
        screen.pause().stop().restart().start().resume();
        // A reload replaces the fragment, so the wait ends when the tag resolves to an instance
        // other than the one saved before.
        TestSupport.waitFor("the reload", () -> activity.getSupportFragmentManager().findFragmentByTag("VEHICLE_INFORMATION") != first);
        // A count of one shows that the old details fragment was removed, not left under the new
        // one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void withoutOdometerTheInitialFormComesFirstThenTheDetails() {
        HealthScreens.storeVehicle(104);
        // The vehicle is read, changed and saved before the activity opens, so the activity loads
        // the zero odometer.
        Vehicle stored = UBIApplication.getUbiService().getVehicle(104);
        stored.odometer = 0;
        UBIApplication.getUbiService().saveVehicle(stored);
        VehicleInformationActivity activity = HealthScreens.open(VehicleInformationActivity.class, 104);
        TestSupport.waitFor("the odometer form", () -> activity.getSupportFragmentManager().findFragmentByTag("ODOMETER") != null);

        View form = activity.getSupportFragmentManager().findFragmentByTag("ODOMETER").getView();
        ((EditText) form.findViewById(R.id.odometer)).setText("53000");
        form.findViewById(R.id.btnSubmit).performClick();
        // Only the switch to the details is checked: the fragment tagged VEHICLE_INFORMATION must
        // appear once the form is submitted.
        TestSupport.waitFor("the details", () -> details(activity) != null);
    }

    private static View details(VehicleInformationActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("VEHICLE_INFORMATION");
        return fragment == null ? null : fragment.getView();
    }
}
