/*
 * Lists driver summaries for setup. onCreate binds DriverListAdapter to the drivers list, disables
 * the side menu and requests all vehicle summaries with DriverSetupCallback, and each resume
 * redraws the list.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.widget.ListView;

import com.obromex.dd.loaders.VehicleSummariesLoader;
import com.obromex.telkomsel.R;

import java.util.ArrayList;

public class DriverSetupActivity extends MainActivity {

    ListView driversList;
    ArrayList drivers = new ArrayList();
    DriverListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_setup);
        super.onCreate(savedInstanceState);
        setActionBarTitle("Driver Setup");

        driversList = (ListView) findViewById(R.id.listViewDrivers);
        adapter = new DriverListAdapter(this, this, drivers);
        driversList.setAdapter(adapter);
        setMenuEnabled(false);
        loadDrivers();
    }

    private void loadDrivers() {
        requestManager.execute(new VehicleSummariesLoader(), new DriverSetupCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows when the user returns to this screen.
        adapter.notifyDataSetChanged();
    }
}
