/*
 * Records charger plug and unplug events as a boolean preference, then triggers a device status
 * check.
 */
package com.obromex.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.obromex.ubi.util.DeviceType;

public class ChargerConnectionReceiver extends WakefulBroadcastReceiver {
    public ChargerConnectionReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Any other action leaves the editor empty, so the commit changes nothing.
        if (action.equals(Intent.ACTION_POWER_CONNECTED))
            editor.putBoolean("chargerConnected", true);
        else if (action.equals(Intent.ACTION_POWER_DISCONNECTED))
            editor.putBoolean("chargerConnected", false);
        // commit writes synchronously, so the flag is stored before checkDeviceStatus runs.
        editor.commit();

        DeviceType.checkDeviceStatus(context);
    }

}
