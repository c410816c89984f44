/*
 * Hosts DestinationSearchFragment for a driver's arrival destination, passing it the driver id and
 * the VehicleLimit read from the launching intent's extras.
 */
package com.obromex.ubi;

import android.os.Bundle;

import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

public class DestinationActivity extends MainActivity {

    private long driverId;
    private VehicleLimit destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        super.onCreate(savedInstanceState);
        setActionBarTitle("ARRIVAL DESTINATION");

        Bundle extras = getIntent().getExtras();
        // Without extras, the fragment gets driver id 0 and a null destination.
        if (extras != null) {
            driverId = extras.getLong("_id");
            destination = (VehicleLimit) extras.getSerializable(DestinationSearchFragment.LIMIT_EXTRA);
        }

        // replace puts a new fragment in content_frame on each onCreate, including re-creation.
        DestinationSearchFragment fragment = DestinationSearchFragment.newInstance(driverId, destination);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();

    }

    @Override
    public void onResume() {
        AppUtils.trackScreen(this, "Arrival Destination Screen");
        super.onResume();
    }

}
