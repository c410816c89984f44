/*
 * Drives a vehicle's maintenance screen. Each resume requests the vehicle record for recordId, and
 * showInitialFragment fills the container with odometer entry or the scheduled maintenance list,
 * depending on the vehicle's odometer. The record id comes from saved state first. Otherwise it
 * comes from the intent's "_id" extra, which gives 0 when absent. The id is saved again so a
 * recreated activity loads the same record.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.telkomsel.R;

public class ScheduledMaintenanceActivity extends com.obromex.ubi.MainActivity {
    long recordId = 0;
    private Button serviceLogsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scheduled_maintenance);
        super.onCreate(savedInstanceState);
        setActionBarTitle("Maintenance Notice");
        if (savedInstanceState != null) {
            recordId = savedInstanceState.getLong("_id");
        } else if (getIntent() != null) {
            recordId = getIntent().getLongExtra("_id", 0);
        }
        // The time-period button is hidden and then reused as the service logs button. It becomes
        // visible only when the scheduled maintenance fragment is shown.
        findViewById(R.id.btnSwitchDriverMenu).setVisibility(View.GONE);
        findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);
        serviceLogsButton = (Button)findViewById(R.id.btnTimePeriod);
        serviceLogsButton.setText("Service logs");

        serviceLogsButton.setOnClickListener(new MaintenanceLogClickListener(this));
    }

    private void loadMaintenanceList() {
        // Requests the vehicle record for recordId; the callback is built with this activity.
        requestManager.execute(new VehicleRecordLoader(recordId), new MaintenanceVehicleCallback(this));
    }

    final void showInitialFragment() {
        // An odometer of zero or below shows odometer entry instead, and the logs button stays
        // hidden. Replacing keeps one fragment in the container however often this runs.
        if (vehicle.odometer <= 0) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, OdometerFragment.newInstance(recordId), "ODOMETER")
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ScheduledMaintenanceFragment.newInstance(recordId), "SCHEDULED_MAINTENANCE")
                    .commit();
            serviceLogsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the same replacement as the positive-odometer branch of showInitialFragment, but with a
     * slide-up animation, and shows the logs button for the same reason.
     */
    public void showScheduledMaintenanceFragment() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)
                .replace(R.id.container, ScheduledMaintenanceFragment.newInstance(recordId), "SCHEDULED_MAINTENANCE")
                .commit();
        serviceLogsButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // The record is requested again on each resume, not only at creation.
        loadMaintenanceList();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("_id", recordId);
        super.onSaveInstanceState(outState);
    }
}
