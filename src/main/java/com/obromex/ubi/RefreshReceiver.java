/*
 * Broadcast receiver that reloads the trips list: every intent it receives, whatever its action,
 * calls refreshTrips on the fragment it holds.
 */
package com.obromex.ubi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final TripsFragment fragment;

    RefreshReceiver(TripsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshTrips();
    }
}
