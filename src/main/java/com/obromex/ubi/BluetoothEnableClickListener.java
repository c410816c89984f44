/*
 * Click handler for the settings-issues screen that turns on the device's default Bluetooth
 * adapter when it is off. A click while Bluetooth is already on does nothing.
 */
package com.obromex.ubi;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

class BluetoothEnableClickListener implements View.OnClickListener {
    final SettingsIssuesActivity activity;

    BluetoothEnableClickListener(SettingsIssuesActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if(!adapter.isEnabled()) {
            adapter.enable();
        }

    }
}
