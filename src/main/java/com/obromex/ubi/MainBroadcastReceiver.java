/*
 * Forwards every broadcast it receives to MainActivity.onBroadcastReceived, which picks by action;
 * it runs on the main thread, and the activity registers it in onResume and unregisters it in
 * onPause.
 */
package com.obromex.ubi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the broadcasts MainActivity registers for to its onBroadcastReceived hook.
 */
class MainBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onBroadcastReceived(intent);
    }
}
