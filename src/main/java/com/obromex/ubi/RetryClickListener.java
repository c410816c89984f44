/*
 * Forwards a click on the trip screen to TripActivity.retry; nothing else happens here.
 */
package com.obromex.ubi;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TripActivity activity;

    RetryClickListener(TripActivity tripActivity) {
        activity = tripActivity;
    }

    @Override
    public void onClick(View view) {
        activity.retry();
    }
}
