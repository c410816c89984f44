/*
 * Touch hook on the alerts refresh layout that resets the adapter's pressed group once a gesture
 * is over, whether it ended normally or was cancelled.
 */
package com.obromex.ubi;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears the pressed alert group when a touch on the refresh layout ends. Returns false, so the
 * layout still handles the touch itself.
 */
class AlertsTouchListener implements View.OnTouchListener {
    final AlertsActivity activity;

    AlertsTouchListener(AlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // CANCEL counts as well, since a gesture taken over by a parent view ends with CANCEL
        // rather than UP, and the selection still has to clear.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.adapter.clearSelection();
        }
        return false;
    }
}
