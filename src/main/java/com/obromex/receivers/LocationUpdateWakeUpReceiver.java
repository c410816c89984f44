/*
 * Logs why a wake-up broadcast arrived, then starts LocationService with an extra asking it to
 * reset its autostart counter, but only when the stored device type is "smartphone"; any other
 * device type only gets the log.
 */
package com.obromex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obromex.ubi.util.AppUtils;

public class LocationUpdateWakeUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a null action falls to the second log line instead of the extras dump.
        if (intent != null && intent.getAction() != null) {
            System.out.println("AutoStart WakeUp broadcast fired. Reason: " + intent.getAction());
            AppUtils.logIntentExtras(intent, "Wake Up");
        } else {
            System.out.println("AutoStart WakeUp broadcast fired for no reason");
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The empty default means a missing "deviceType" key never matches, so no service is
        // started.
        if ( prefs.getString( "deviceType", "" ).equals( "smartphone" ) ) {
            Intent serviceIntent = new Intent(context, LocationService.class);
            serviceIntent.putExtra("extraAction", AutostartAction.RESET_AUTOSTART_COUNTER);
            context.startService( serviceIntent );
        }
    }
}
