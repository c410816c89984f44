/*
 * Shows the paired device's type and id from default shared preferences and, when a vehicle id is
 * stored, requests that vehicle's summary with DriverInfoCallback. The device-name row is shown
 * only for the "obdble" device type, and the side menu is disabled on each resume.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obromex.dd.loaders.VehicleSummaryLoader;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

public class DeviceManagerActivity extends MainActivity {

    private TextView deviceTypeView;
    private TextView deviceIdView;
    TextView vehicleView;
    private LinearLayout deviceNameContainer;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_manager);
        super.onCreate(savedInstanceState);
        setActionBarTitle("DEVICE MANAGER");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        deviceTypeView = (TextView) findViewById(R.id.device_type);
        deviceIdView = (TextView) findViewById(R.id.device_id);
        vehicleView = (TextView) findViewById(R.id.associated_vehilce);
        deviceNameContainer = (LinearLayout) findViewById(R.id.device_name_container);

        // Empty or missing values keep whatever text the layout defines.
        if (!TextUtils.isEmpty(prefs.getString("deviceType", ""))) {
            deviceTypeView.setText(prefs.getString("deviceType", ""));
        }

        if (!TextUtils.isEmpty(prefs.getString("deviceMEID", ""))) {
            deviceIdView.setText(prefs.getString("deviceMEID", ""));
        }

        // The default is 0, so a missing or non-positive vehicle_id sends no request.
        if (prefs.getLong("vehicle_id", 0) > 0) {
            requestManager.execute(new VehicleSummaryLoader(prefs.getLong("vehicle_id", 0)), new DriverInfoCallback(this));
        }

        // the device name is only shown for Bluetooth OBD devices
        if (prefs.getString("deviceType", "").equals("obdble")) {
            deviceNameContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These run after super.onResume, so this screen's menu selection and disabled state are
        // applied last.
        selectMenuItem(MenuItem.DEVICE_MANAGER);
        setMenuEnabled(false);
        AppUtils.trackScreen(this, "Device Manager");
    }

}
