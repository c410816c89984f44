/*
 * Shows one vehicle, whose id comes from saved state or the "_id" intent extra. Each onResume
 * requests its summary through VehicleSummaryLoader with VehicleInfoCallback. showVehicleContent
 * then fills the container with either an odometer screen or the details screen, based on the
 * loaded odometer. onSaveInstanceState saves the id again, so a recreated activity loads the same
 * vehicle.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.view.View;

import com.obromex.dd.loaders.VehicleSummaryLoader;
import com.obromex.telkomsel.R;

public class VehicleInformationActivity extends MainActivity {

    long vehicleId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vehicle_information);
        super.onCreate(savedInstanceState);

        setActionBarTitle("Vehicle Information");
        // Saved state wins over the intent, and a missing extra leaves the id at 0.
        if (savedInstanceState != null) {
            vehicleId = savedInstanceState.getLong("_id");
        } else if (getIntent() != null) {
            vehicleId = getIntent().getLongExtra("_id", 0);
        }

        // Both header buttons are hidden on this screen.
        findViewById(R.id.btnSwitchDriverMenu).setVisibility(View.GONE);
        findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);
    }

    private void loadVehicle() {
        requestManager.execute(new VehicleSummaryLoader(vehicleId), new VehicleInfoCallback(this));
    }

    final void showVehicleContent() {
        // An odometer of 0 or less shows OdometerFragment instead of the details. Replacing keeps
        // one fragment in the container however often this runs.
        if (vehicle.odometer <= 0) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_vehicle_information, OdometerFragment.newInstance(vehicleId), "ODOMETER")
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_vehicle_information, VehicleInformationFragment.newInstance(vehicleId), "VEHICLE_INFORMATION")
                    .commit();
        }
    }

    /**
     * Shows the same details fragment as showVehicleContent, but sliding in from the bottom.
     */
    public void showVehicleInfoAnimated() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)
                .replace(R.id.container_vehicle_information, VehicleInformationFragment.newInstance(vehicleId), "VEHICLE_INFORMATION")
                .commit();
    }

    @Override
    protected void onResume() {
        // The vehicle loads on every resume rather than only in onCreate, so the data refreshes
        // whenever the screen comes back.
        loadVehicle();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super, so the slide-right transition replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("_id", vehicleId);
        super.onSaveInstanceState(outState);

    }

}
