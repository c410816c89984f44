/*
 * Forwards the telephony state from call broadcasts to CallSaverService while device-event
 * tracking is enabled and a trip is in progress, and logs every broadcast's state.
 */
package com.obromex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.obromex.ubi.util.AppUtils;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both preferences default to false, so nothing is forwarded until they have been
        // explicitly set true.
        if(sharedPreferences.getBoolean("deviceEvents", false) && sharedPreferences.getBoolean("inTripNow", false)){
            Intent serviceIntent = new Intent(context, CallSaverService.class);
            // The service receives the state string under the key "action".
            serviceIntent.putExtra("action", intent.getExtras().getString(TelephonyManager.EXTRA_STATE));
            context.startService(serviceIntent);
        }

        // The log line runs whether or not the service was started.
        if (intent != null && intent.getExtras() != null) {
            AppUtils.logModusMessage("CallReceiver, intent extra telephony state: " + intent.getExtras().getString("state"));
        } else {
            AppUtils.logModusMessage("CallReceiver, intent or extras is null");
        }

    }
}
