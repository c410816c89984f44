/*
 * Runs when the broadcast arrives: it first restores saved device-type state, then schedules the
 * periodic checks.
 */
package com.obromex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obromex.ubi.util.DeviceType;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceType.restoreState(context);
        DeviceType.scheduleChecks(context);
    }
}
