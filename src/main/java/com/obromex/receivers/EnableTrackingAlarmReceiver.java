/*
 * When an alarm fires for a signed-in user, posts a high-priority notification that tracking is
 * disabled; tapping it opens HomeActivity.
 */
package com.obromex.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.obromex.telkomsel.R;
import com.obromex.ubi.HomeActivity;

public class EnableTrackingAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String authToken = sharedPreferences.getString("auth_key", "");
        // An empty auth_key, which is also the default when none is stored, means no user is
        // signed in, so nothing is posted.
        if(!authToken.equals("")) {
            final String text = context.getString(R.string.tracking_disabled_notification);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(text)
                    .setTicker(text)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(true);

            Intent startApplication = new Intent(context, HomeActivity.class);
            // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with request code 28 and
            // updates its extras instead of creating a second one.
            PendingIntent startApplicationIntent = PendingIntent.getActivity(context, 28, startApplication, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(startApplicationIntent);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
            Notification notification = builder.build();
            // Sound and vibration are added to the built Notification's defaults field, not
            // through the builder.
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 28 makes each later alarm replace the earlier notification instead of
            // stacking a new one.
            notificationManager.notify(28, notification);
        }
    }
}
