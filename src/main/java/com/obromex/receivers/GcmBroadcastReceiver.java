package com.obromex.receivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.obromex.ubi.util.AppUtils;

/**
 * This {@code WakefulBroadcastReceiver} takes care of creating and managing a
 * partial wake lock for your app. It passes off the work of processing the GCM
 * message to an {@code IntentService}, while ensuring that the device does not
 * go back to sleep in the transition.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.logIntentExtras(intent, "UBI GCM");
        System.out.println("Airplane mode is on: " + AppUtils.isAirplaneModeOn(context));
        // Explicitly specify that GcmIntentService will handle the intent.
        if(!AppUtils.isAirplaneModeOn(context)) {
            // setComponent returns the same intent, so the incoming extras reach the service
            // unchanged.
            Intent mServiceIntent = intent.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName()));
            // Holds a partial wake lock until the service releases it.
            startWakefulService(context, mServiceIntent);
            // In airplane mode the message is dropped and the result code is left unset.
            setResultCode(Activity.RESULT_OK);
        }
    }
}
