/*
 * Exercises the service-log screen. It lists a stored vehicle's completed services and exports
 * them to a spreadsheet in the Download folder, which is then shared. It adds a service through
 * the add screen, and it deletes one through a confirmation dialog that must survive recreation of
 * the screen. openLog stores the vehicle, opens the screen and waits until the list holds at least
 * the expected number of entries and refreshing has stopped. The dialog and text helpers come from
 * the maintenance screen's test.
 */
package com.obromex.ubi;

import static com.obromex.ubi.ScheduledMaintenanceActivityTest.dialog;
import static com.obromex.ubi.ScheduledMaintenanceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The service log of a vehicle, opened with "Service logs" on its maintenance screen (extra "_id"). */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMaintenanceLogActivityTest {

    @Before
    public void signIn() {
        HealthScreens.signIn();
    }

    @Test
    public void logListsTheServicesDone() {
        ScheduledMaintenanceLogActivity activity = openLog(101, 2);
        // Each row header joins the date and the formatted mileage with a bar. The body lists the
        // tasks as bullets, followed by where the work was done.
        assertEquals("03/02/2024 | 20,000 Miles", text(row(activity, 0).findViewById(R.id.tvHeader)));
        assertEquals("\u2022 Oil and filter change\n\u2022 Wiper blades\nPerformed at: Bengkel Sunter Jaya", text(row(activity, 0).findViewById(R.id.tvText)));
        assertEquals("09/10/2024 | 30,000 Miles", text(row(activity, 1).findViewById(R.id.tvHeader)));
        // While entries are present, the no-data message stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void exportWritesOneRowPerTaskAndSharesTheFile() throws Exception {
        ScheduledMaintenanceLogActivity activity = openLog(101, 2);
        // A device's shared storage, with its Download folder.
        Path storage = Files.createTempDirectory("storage");
        // The storage root and the public directories both point at a temporary folder, so the
        // test can read back what the export wrote. The Download folder is created beforehand so
        // that it exists when the export runs.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        activity.findViewById(R.id.btnExport).performClick();

        // The export must write MaintenanceLog.xls with a sheet named Service Log, which is read
        // back here with the jxl library.
        Sheet sheet = Workbook.getWorkbook(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MaintenanceLog.xls")).getSheet("Service Log");
        // The sheet has one header row plus one row per task. The first log entry has two tasks
        // and the second has one, so the two entries give four rows.
        assertEquals(4, sheet.getRows());
        assertRow(sheet, 0, "Service", "Place", "Date", "Mileage");
        assertRow(sheet, 1, "Oil and filter change", "Bengkel Sunter Jaya", "03/02/2024", "20000");
        assertRow(sheet, 2, "Wiper blades", "Bengkel Sunter Jaya", "03/02/2024", "20000");
        assertRow(sheet, 3, "Oil and filter change", "Bengkel Sunter Jaya", "09/10/2024", "30000");

        // The export starts a chooser that wraps the real send intent. Its stream must be a
        // content URI, not a file path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("My Service Log", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void addedServiceShowsInTheLog() {
        ScheduledMaintenanceLogActivity activity = openLog(102, 1);
        // The count taken before adding lets the reopened log be awaited at one more entry.
        int before = activity.maintenanceList.size();
        activity.findViewById(R.id.btnAdd).performClick();

        ScheduledMaintenanceAddActivity add = HealthScreens.openStarted(activity, ScheduledMaintenanceAddActivity.class);
        // The add form's odometer is filled in the background, so its text is awaited before the
        // other fields are typed.
        TestSupport.waitFor("the odometer", () -> text(add.findViewById(R.id.odometer)).length() > 0);
        ((EditText) add.findViewById(R.id.name)).setText("Battery replacement");
        ((EditText) add.findViewById(R.id.performedat)).setText("Bengkel Caf\u00e9 Senayan");
        ((EditText) add.findViewById(R.id.odometer)).setText("99999999999");
        // An eleven-digit reading is refused with the same toast as on the completion screen, and
        // the form stays open.
        add.findViewById(R.id.btnComplete).performClick();
        assertEquals("Incorrect odometer value", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.odometer)).setText("21300");
        add.findViewById(R.id.btnComplete).performClick();
        TestSupport.waitFor("the screen closed", add::isFinishing);

        // A newly opened screen is used so the check sees the log as loaded again, not the old
        // screen's list.
        ScheduledMaintenanceLogActivity reopened = openLog(102, before + 1);
        boolean found = false;
        // Rows are matched by their text, because the position of the new entry is not fixed.
        for (int i = 0; i < reopened.maintenanceList.size(); i++) {
            found |= text(row(reopened, i).findViewById(R.id.tvText)).equals("\u2022 Battery replacement\nPerformed at: Bengkel Caf\u00e9 Senayan");
        }
        assertEquals(true, found);
    }

    @Test
    public void deletedServiceLeavesTheLog() {
        // The controller is kept so that the screen can be recreated while the question is still
        // open.
        HealthScreens.storeVehicle(104);
        ActivityController<ScheduledMaintenanceLogActivity> controller = Robolectric.buildActivity(ScheduledMaintenanceLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduledMaintenanceLogActivity.class).putExtra("_id", 104L)).setup();
        TestSupport.waitFor("the log", () -> controller.get().maintenanceList.size() == 1);
        // On this screen the row's complete view asks for deletion and opens the confirmation
        // dialog.
        row(controller.get(), 0).findViewById(R.id.tvComplete).performClick();
        dialog(controller.get(), "DeleteMaintenanceDialog");
        // the question outlives a rotation
        ScheduledMaintenanceLogActivity activity = controller.recreate().get();
        // The recreated screen loads its list again before the dialog is answered.
        TestSupport.waitFor("the log again", () -> activity.maintenanceList.size() == 1);
        ((AlertDialog) dialog(activity, "DeleteMaintenanceDialog").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After deletion the list is empty, the no-data text is shown and export is disabled.
        TestSupport.waitFor("the empty log", () -> activity.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, activity.maintenanceList.size());
        assertEquals("Currently there is no any maintenance logs for your vehicle.", text(activity.findViewById(R.id.tvNoData)));
        assertFalse(activity.findViewById(R.id.btnExport).isEnabled());
    }

    /**
     * Stores the vehicle, opens its log and waits for at least the given number of entries with
     * refreshing stopped, so a larger log still passes.
     */
    private static ScheduledMaintenanceLogActivity openLog(long vehicleId, int entries) {
        HealthScreens.storeVehicle(vehicleId);
        ScheduledMaintenanceLogActivity activity = HealthScreens.open(ScheduledMaintenanceLogActivity.class, vehicleId);
        TestSupport.waitFor("the log", () -> activity.maintenanceList.size() >= entries && !activity.refreshLayout.isRefreshing());
        return activity;
    }

    /**
     * Compares only the columns given for one row; any further columns in the sheet are ignored.
     */
    private static void assertRow(Sheet sheet, int row, String... cells) {
        for (int column = 0; column < cells.length; column++) {
            assertEquals(cells[column], sheet.getCell(column, row).getContents());
        }
    }

    /**
     * Builds a row view from the adapter, independent of whether the list has laid it out.
     */
    private static View row(ScheduledMaintenanceLogActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }
}
