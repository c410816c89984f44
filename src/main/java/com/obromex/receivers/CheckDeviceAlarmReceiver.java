/*
 * Handles a fired alarm by running the shared device status check.
 */
package com.obromex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obromex.ubi.util.DeviceType;

public class CheckDeviceAlarmReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Check device Alarm fired");
        DeviceType.checkDeviceStatus(context);
    }
}
