/*
 * Reacts to Bluetooth adapter state broadcasts by starting a BluetoothStateTask against
 * "driver/bluetooth", but only for a signed-in user whose stored device type is "ibeacon" or
 * "obdble". The last reported on/off state is kept in a static field, so it is shared by every
 * instance the system creates for each broadcast. Transitional TURNING_ON and TURNING_OFF states
 * are ignored; only settled ON and OFF states update the flag and may start a task.
 */
package com.obromex.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class BTStateChangedBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static and package-visible, so the value persists across receiver instances within the
     * process; this class only reads it.
     */
    static boolean taskRunning = false;
    /**
     * Starts false by default, so an OFF broadcast before any ON counts as no change.
     */
    static boolean bluetoothOn;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the extra is absent, which matches no case and so does nothing.
        int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        // Captured before the switch overwrites the flag, so the change from the previous
        // broadcast can be detected.
        final boolean btPreviousState = bluetoothOn;
        if(context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String authToken = sp.getString("auth_key", "");
            String deviceType = sp.getString("deviceType", "");
            if (!TextUtils.isEmpty(authToken) && (deviceType.equals("ibeacon") || deviceType.equals("obdble"))) {
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        bluetoothOn = true;
                        // Starts a task unless one is running and the state did not change; for
                        // example, previous true, ON again and taskRunning true skips it.
                        if(!taskRunning || (taskRunning && btPreviousState != bluetoothOn)) {
                            new BluetoothStateTask(this, context).execute("driver/bluetooth");
                        } else {
                            System.out.println("task is running already");
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        bluetoothOn = false;
                        if(!taskRunning || (taskRunning && btPreviousState != bluetoothOn)) {
                            new BluetoothStateTask(this, context).execute("driver/bluetooth");
                        } else {
                            System.out.println("task is running already");
                        }
                        break;
                }
            } else {
                System.out.println("No auth key or bluetooth state is not important");
            }
        }
    }
}
