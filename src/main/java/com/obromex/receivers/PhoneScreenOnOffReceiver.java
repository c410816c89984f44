/*
 * Forwards the received broadcast's action to PhoneUsageSaverService under the extra "action",
 * only while both the "deviceEvents" and "inTripNow" preferences are true, and logs the action on
 * every call.
 */
package com.obromex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obromex.ubi.util.AppUtils;

public class PhoneScreenOnOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Both flags default to false, so either key being absent stops the forwarding.
        if ( pref.getBoolean("deviceEvents", false) &&
                pref.getBoolean("inTripNow", false) ) {

            Intent serviceIntent = new Intent( context, PhoneUsageSaverService.class );
            serviceIntent.putExtra( "action", intent.getAction() );
            context.startService( serviceIntent );
        }

        // Logging runs after the forwarding step and whether or not the service was started.
        if (intent != null && intent.getAction() != null) {
            AppUtils.logModusMessage("PhoneScreenOnOffReceiver, intent action: " + intent.getAction());
        } else {
            AppUtils.logModusMessage("PhoneScreenOnOffReceiver, intent or action is null");
        }
    }
}
