/*
 * Exercises the scheduled-maintenance screen for stored seed vehicles: the list of upcoming
 * services, the odometer form shown when a vehicle has no reading, the odometer-update dialog, and
 * marking a service done, which must then appear in the vehicle's log. Each test stores a vehicle
 * through the helper and opens the screen for its id. It then waits on a fragment or dialog by its
 * tag, since content arrives from background requests. The static helpers dialog and text are
 * shared with the log screen's test. The log helper reads the log through the request object
 * instead of a screen.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.model.VehicleMaintenance;
import com.obromex.dd.networking.request.MaintenanceLogRequest;
import com.obromex.dd.networking.response.MaintenancesResponse;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Scheduled maintenance of a vehicle, opened from its health tab (extra "_id"). */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMaintenanceActivityTest {

    /**
     * Every test needs a signed-in account before it stores or opens vehicles.
     */
    @Before
    public void signIn() {
        HealthScreens.signIn();
    }

    @Test
    public void odometerAndUpcomingServicesByMileageTheFirstCompletable() {
        HealthScreens.storeVehicle(101);
        ScheduledMaintenanceActivity activity = HealthScreens.open(ScheduledMaintenanceActivity.class, 101);
        ScheduledMaintenanceFragment fragment = services(activity);
        // The wait needs both two items and a stopped refresh spinner, so the list is complete
        // before rows are built from it.
        TestSupport.waitFor("the services", () -> fragment.maintenanceItems.size() == 2 && !fragment.refreshLayout.isRefreshing());

        // The reading is shown with thousands separators and a Miles suffix, as in 38,450 Miles.
        assertEquals("38,450 Miles", text(fragment.getView().findViewById(R.id.tvMiles)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnTimePeriod).getVisibility());
        View first = row(fragment, 0);
        assertEquals("NEXT SERVICE: 40,000 Miles", text(first.findViewById(R.id.tvHeader)));
        assertEquals("\u2022 Oil and filter change\n\u2022 Tire rotation", text(first.findViewById(R.id.tvText)));
        // Only the first upcoming service offers completion; the second row hides its complete
        // link.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvComplete).getVisibility());
        View second = row(fragment, 1);
        assertEquals("NEXT SERVICE: 60,000 Miles", text(second.findViewById(R.id.tvHeader)));
        assertEquals(View.GONE, second.findViewById(R.id.tvComplete).getVisibility());
    }

    @Test
    public void withoutOdometerTheInitialFormComesFirstThenTheServices() {
        HealthScreens.storeVehicle(104);
        // The stored odometer is zeroed and saved back, so the screen must ask for a reading
        // before it shows services.
        Vehicle stored = UBIApplication.getUbiService().getVehicle(104);
        stored.odometer = 0;
        UBIApplication.getUbiService().saveVehicle(stored);
        ScheduledMaintenanceActivity activity = HealthScreens.open(ScheduledMaintenanceActivity.class, 104);
        TestSupport.waitFor("the odometer form", () -> activity.getSupportFragmentManager().findFragmentByTag("ODOMETER") != null);
        // The time-period button stays hidden while the odometer form is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.btnTimePeriod).getVisibility());

        View form = activity.getSupportFragmentManager().findFragmentByTag("ODOMETER").getView();
        ((EditText) form.findViewById(R.id.odometer)).setText("52900");
        // Submitting a reading replaces the form with the services fragment, which is awaited by
        // its tag.
        form.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor("the services", () -> activity.getSupportFragmentManager().findFragmentByTag("SCHEDULED_MAINTENANCE") != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnTimePeriod).getVisibility());

        // The vehicle is stored again before initialOdometer is read back, and that value must
        // equal the submitted reading.
        HealthScreens.storeVehicle(104);
        assertEquals(52900, UBIApplication.getUbiService().getVehicle(104).initialOdometer);
    }

    @Test
    public void odometerUpdatedFromTheDialogReloadsTheCard() {
        HealthScreens.storeVehicle(102);
        ScheduledMaintenanceActivity activity = HealthScreens.open(ScheduledMaintenanceActivity.class, 102);
        ScheduledMaintenanceFragment fragment = services(activity);
        TestSupport.waitFor("the services", () -> !fragment.maintenanceItems.isEmpty());

        fragment.getView().findViewById(R.id.update_odometer).performClick();
        // an empty reading sends nothing, and the dialog opens again
        ((AlertDialog) dialog(activity, "UpdateOdometerDialog").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal is detected only through the text of the latest toast.
        TestSupport.waitFor("the refusal", () -> "Incorrect odometer value".equals(ShadowToast.getTextOfLatestToast()));
        fragment.getView().findViewById(R.id.update_odometer).performClick();
        DialogFragment dialog = dialog(activity, "UpdateOdometerDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.editComment)).setText("21500");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The card must reload with the new reading: 21500 typed is shown as 21,500 Miles, and a
        // thank-you toast follows.
        TestSupport.waitFor("the new odometer", () -> text(fragment.getView().findViewById(R.id.tvMiles)).equals("21,500 Miles"));
        assertEquals("Thank you for updating odometer value!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstServiceMarkedDoneGoesToTheLog() {
        HealthScreens.storeVehicle(103);
        ScheduledMaintenanceActivity activity = HealthScreens.open(ScheduledMaintenanceActivity.class, 103);
        ScheduledMaintenanceFragment fragment = services(activity);
        TestSupport.waitFor("the services", () -> !fragment.maintenanceItems.isEmpty());
        // The first service's id is kept so that its log entry can be matched later, whatever
        // order the log returns.
        long serviceId = ((VehicleMaintenance) fragment.maintenanceItems.get(0)).getId();
        row(fragment, 0).findViewById(R.id.tvComplete).performClick();

        // Tapping complete starts the completion screen, which the helper opens from the intent
        // the maintenance screen started.
        ScheduledMaintenanceCompleteActivity complete = HealthScreens.openStarted(activity, ScheduledMaintenanceCompleteActivity.class);
        assertEquals("\u2022 Oil and filter change\n\u2022 Spark plugs", text(complete.findViewById(R.id.tvText)));
        // The odometer field starts prefilled.
        assertEquals("20000", text(complete.findViewById(R.id.odometer)));
        complete.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog(complete, "CustomPickerDialog").getDialog();
        // The month argument of updateDate is zero-based, so 0 means January. After the positive
        // button, the field must show the date as month/day/year.
        picker.getDatePicker().updateDate(2025, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the date", () -> text(complete.findViewById(R.id.date)).equals("01/15/2025"));
        ((EditText) complete.findViewById(R.id.performedat)).setText("Bengkel Dago");
        ((EditText) complete.findViewById(R.id.odometer)).setText("99999999999");
        // An eleven-digit reading is refused with a toast, so the screen stays open for a valid
        // one.
        complete.findViewById(R.id.btnComplete).performClick();
        assertEquals("Incorrect odometer value", ShadowToast.getTextOfLatestToast());
        ((EditText) complete.findViewById(R.id.odometer)).setText("20150");
        complete.findViewById(R.id.btnComplete).performClick();
        // Finishing the completion screen is the sign that the save went through.
        TestSupport.waitFor("the screen closed", complete::isFinishing);

        VehicleMaintenance done = null;
        // The log is searched for the remembered id; a null result means the completion never
        // reached the log.
        for (Object entry : log(103).getMaintenances()) {
            if (((VehicleMaintenance) entry).getId() == serviceId) done = (VehicleMaintenance) entry;
        }
        assertNotNull(done);
        assertEquals("Bengkel Dago", done.getPerformedAt());
        assertEquals(20150, done.getCompletedMileage());
    }

    /**
     * Runs the log request on the calling thread and returns its response. Any failure is rethrown
     * as an AssertionError, so callers need no throws clause.
     */
    static MaintenancesResponse log(long vehicleId) {
        try {
            return (MaintenancesResponse) new MaintenanceLogRequest(vehicleId).loadDataFromNetwork();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the services fragment is attached under its tag and returns it. Callers must
     * still wait for its items to load.
     */
    private static ScheduledMaintenanceFragment services(ScheduledMaintenanceActivity activity) {
        TestSupport.waitFor("the services screen", () -> activity.getSupportFragmentManager().findFragmentByTag("SCHEDULED_MAINTENANCE") != null);
        return (ScheduledMaintenanceFragment) activity.getSupportFragmentManager().findFragmentByTag("SCHEDULED_MAINTENANCE");
    }

    /**
     * Waits for a dialog fragment by its tag and checks that its dialog is showing. The log test
     * reuses this helper for the delete dialog.
     */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        TestSupport.waitFor("the dialog " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    /**
     * Builds a new row view from the list's adapter instead of reading a child of the list, so the
     * row exists even before the list has laid it out.
     */
    private static View row(ScheduledMaintenanceFragment fragment, int position) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Fails with ClassCastException if the view is not a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
