/*
 * Shows a vehicle's maintenance log, deletes entries, and exports the log as a spreadsheet shared
 * by email. onCreate restores the record id, picks a distance suffix from the stored units
 * preference, starts a vehicle record load and binds MaintenanceLogAdapter to maintenanceList.
 * Each resume posts LogRefreshRunnable to the refresh layout. refreshLogs shows the spinner and
 * requests the log with LogProfileCallback. displayMaintenanceLogs takes the response, sorts it,
 * and sets the export button and empty message. exportLogs writes MaintenanceLog.xls to the public
 * Downloads folder and offers it to a share chooser through a FileProvider URI.
 */
package com.obromex.ubi;

import jxl.write.Label;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.dd.networking.model.MaintenanceItem;
import com.obromex.dd.networking.model.VehicleMaintenance;
import com.obromex.dd.networking.request.DeleteStringRequest;
import com.obromex.dd.networking.request.MaintenanceLogRequest;
import com.obromex.dd.networking.response.MaintenancesResponse;
import com.obromex.telkomsel.R;
import com.obromex.ubi.dialogs.DeleteCallback;
import com.obromex.ubi.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ScheduledMaintenanceLogActivity extends com.obromex.ubi.MainActivity implements DeleteCallback {
    long recordId = 0;
    private Button exportButton;
    private TextView noDataTextView;
    private ListView listView;
    private Button addButton;
    ArrayList<VehicleMaintenance> maintenanceList = new ArrayList<>();
    ArrayAdapter adapter;
    LayoutInflater inflater;
    SwipeRefreshLayout refreshLayout;
    /**
     * Starts with a space so it can follow a number directly, so "1200" + " km" gives "1200 km".
     */
    String distanceUnit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scheduled_maintenance_log);
        super.onCreate(savedInstanceState);
        setActionBarTitle("Maintenance Log Notice");
        if (savedInstanceState != null) {
            recordId = savedInstanceState.getLong("_id");

        } else if (getIntent() != null) {
            recordId = getIntent().getLongExtra("_id", 0);
        }


        exportButton = (Button)findViewById(R.id.btnExport);

        exportButton.setOnClickListener(new ExportClickListener(this));

        addButton = (Button)findViewById(R.id.btnAdd);
        addButton.setOnClickListener(new LogAddClickListener(this));

        noDataTextView = (TextView)findViewById(R.id.tvNoData);

        // With no stored preference the default "mile" applies, and any stored value other than
        // "mile" gives km.
        String units = preferences.getString("unitsOfMeasure", "mile");
        if(units.equals("mile")) {
            distanceUnit = " Miles";
        } else {
            distanceUnit = " km";
        }

        findViewById(R.id.btnSwitchDriverMenu).setVisibility(View.GONE);
        findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);

        requestManager.execute(new VehicleRecordLoader(recordId), new LogVehicleCallback(this));


        inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.lRefresh);
        listView = (ListView) findViewById(R.id.listView);

        refreshLayout.setColorSchemeResources(R.color.ubi_gray, R.color.ubi_green, R.color.ubi_orange, R.color.ubi_red);

        refreshLayout.setOnRefreshListener(new LogRefreshListener(this));

        // Set item adapter to list view
        adapter = new MaintenanceLogAdapter(this, ScheduledMaintenanceLogActivity.this,
                R.layout.scheduled_maintenance_item, maintenanceList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDelete(long id) {
        // The delete request carries both the vehicle's recordId and the entry's id, and
        // LogDeleteCallback handles the reply.
        requestManager.execute(new DeleteStringRequest(recordId, id), new LogDeleteCallback(this));
    }

    final void refreshLogs() {
        // The spinner is switched on before the request so it shows while the log loads.
        refreshLayout.setRefreshing(true);
        requestManager.execute(new MaintenanceLogRequest(recordId), new LogProfileCallback(this));

    }

    /**
     * A null response disables export and shows the retry message, leaving maintenanceList as it
     * was. An empty list disables export with the no-logs message. Otherwise export is enabled and
     * the message hidden.
     */
    void displayMaintenanceLogs(MaintenancesResponse notesResponse) {
        if (notesResponse != null) {
            refreshLayout.setVisibility(View.VISIBLE);


            maintenanceList = notesResponse.getMaintenances();

            // Sorts in place by VehicleMaintenance's natural ordering, which the export then
            // follows row by row.
            Collections.sort(maintenanceList);

            if (maintenanceList.size() == 0) {
                exportButton.setEnabled(false);
                noDataTextView.setText("Currently there is no any maintenance logs for your vehicle.");
                noDataTextView.setVisibility(View.VISIBLE);
            } else {
                exportButton.setEnabled(true);
                noDataTextView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {
            exportButton.setEnabled(false);
            noDataTextView.setText("There is no scheduled maintenance to update, try again later.");
            noDataTextView.setVisibility(View.VISIBLE);
        }
    }

    final void exportLogs() {
        jxl.WorkbookSettings wbSettings = new jxl.WorkbookSettings();
        wbSettings.setLocale(new Locale("en", "EN"));

        try {
            jxl.write.WritableWorkbook workbook = jxl.Workbook.createWorkbook(createExportFile(), wbSettings);
            jxl.write.WritableSheet sheet = workbook.createSheet("Service Log", 0);
            try {
                Label labelService = new Label(0, 0, "Service");
                sheet.addCell(labelService);

                Label labelPlace = new Label(1, 0, "Place");
                sheet.addCell(labelPlace);

                Label labelDate = new Label(2, 0, "Date");
                sheet.addCell(labelDate);

                Label labelMileage = new Label(3, 0, "Mileage");
                sheet.addCell(labelMileage);

                // row is raised before each write, so data starts at row 1. Two records with two
                // tasks and one task fill rows 1 and 2, then row 3. Each row repeats its record's
                // place, date and mileage.
                int row = 0;
                for (int i = 0; i < maintenanceList.size(); i++) {
                    VehicleMaintenance maintenance = maintenanceList.get(i);
                    // Each task takes the next row below the headers' row 0, so the records follow
                    // each other. The first argument, 0 to 3, follows the header order Service,
                    // Place, Date, Mileage.
                    for (int j = 0; j < maintenance.getMaintenance().size(); j++) {
                        row++;
                        String service = ((MaintenanceItem) maintenance.getMaintenance().get(j)).getTitle();
                        Label nameText = new Label(0, row, service);
                        sheet.addCell(nameText);

                        String place = maintenance.getPerformedAt();
                        Label placeText = new Label(1, row, place);
                        sheet.addCell(placeText);

                        String date = maintenance.getFormattedDate();
                        Label dateText = new Label(2, row, date);
                        sheet.addCell(dateText);

                        String odometer = String.valueOf(maintenance.getMileage());
                        Label odometerText = new Label(3, row, odometer);
                        sheet.addCell(odometerText);
                    }
                }



            } catch (jxl.write.biff.RowsExceededException e) {
                // A failed cell write ends the filling loops. The error is printed, and the
                // workbook is still written and closed below.
                e.printStackTrace();
            } catch (jxl.write.WriteException e) {
                e.printStackTrace();
            }

            // An IOException from creating or writing the workbook lands in the outer catch, which
            // only prints it.
            workbook.write();
            try {
                workbook.close();
            } catch (jxl.write.WriteException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The sharing step runs even when writing failed. Its path must stay equal to
        // createExportFile's Downloads/MaintenanceLog.xls so the attachment is the file just
        // written.
        try {
            String baseDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).toString();
            String pathToMyAttachedFile = "/MaintenanceLog.xls";
            File file = new File(baseDir + pathToMyAttachedFile);

            Intent email = new Intent(Intent.ACTION_SEND);
            String[] emails = new String[]{""};
            email.setType("application/octet-stream");
            email.putExtra(Intent.EXTRA_EMAIL, emails);
            // subject
            email.putExtra(Intent.EXTRA_SUBJECT, "My Service Log");
            // mail body
            email.putExtra(Intent.EXTRA_TEXT, "See information in attachment.");
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under that provider's configured paths. Otherwise getUriForFile throws, and the
            // catch below shows the error in a toast.
            Uri uri = FileProvider.getUriForFile(this, "com.obromex.telkomsel.fileprovider", file);
            email.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the app picked in the chooser read the attachment through the content URI.
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(email, "Sending email..."), 123);
        } catch (Throwable t) {
            Toast.makeText(ScheduledMaintenanceLogActivity.this,
                    "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the Downloads/MaintenanceLog.xls file whether or not creation succeeded. If the file
     * already exists, createNewFile returns false and leaves it in place. The workbook is then
     * written over it, so each export replaces the last.
     */
    private File createExportFile() {
        String baseDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).toString();
        File file = new File(baseDir, "MaintenanceLog.xls");

        try {
            file.createNewFile();
            file.setReadable(true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    @Override
    protected void onResume() {
        // Posting defers the refresh to the layout's message queue, so it runs after onResume
        // returns rather than inside it.
        refreshLayout.post(new LogRefreshRunnable(this));
        AppUtils.trackScreen(this, "Maintenance List Screen");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the id is saved, because the log list is fetched again on each resume.
        outState.putLong("_id", recordId);
        super.onSaveInstanceState(outState);
    }
}
