/*
 * Shows a server push as a notification and tells the vehicle screens to reload. Each intent is
 * handled on the IntentService worker thread, one at a time. A missing or empty message skips only
 * the notification; the reload broadcast and the wake lock release happen for every intent.
 */
package com.obromex.receivers;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.obromex.telkomsel.R;
import com.obromex.ubi.HomeActivity;
import com.obromex.ubi.util.AppUtils;

/**
 * Handles a push message handed on by GcmBroadcastReceiver: its "message" extra (and "title", the
 * app name when absent) is shown as a notification that opens the home screen, and the screens
 * showing vehicles reload them (com.obromex.updateVehicles). Then the receiver's wake lock is
 * released.
 */
public class GcmIntentService extends IntentService {

    /**
     * Serves as both the notification id and the PendingIntent request code, so each new message
     * replaces the previous notification instead of adding another.
     */
    static final int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && !AppUtils.isEmptyOrNull(extras.getString("message"))) {
            String text = extras.getString("message");
            String title = extras.getString("title", getString(R.string.app_name));
            Intent startApplication = new Intent(this, HomeActivity.class);
            // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code and refreshes
            // its extras; FLAG_IMMUTABLE stops the app that fires it from changing the intent.
            PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, startApplication,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
        sendBroadcast(new Intent("com.obromex.updateVehicles"));
        // Has to come last and run for every intent, even one without a message, or the wake lock
        // taken by GcmBroadcastReceiver stays held.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
