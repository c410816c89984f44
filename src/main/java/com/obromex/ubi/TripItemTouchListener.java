/*
 * Drives presses on an alert list row. Touch down marks the row selected. Touch up opens the trip
 * linked to the nearest alert at or above the row, then clears the pressed state.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.obromex.dd.networking.model.Alert;

class TripItemTouchListener implements View.OnTouchListener {
    final AlertsAdapter owner;
    final int position;

    TripItemTouchListener(AlertsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN and UP are acted on. Returning true for every event consumes the whole touch
        // sequence, so this listener alone reacts to the row.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.selectItem(position);
                break;
            case MotionEvent.ACTION_UP:
                // A trip opens only while some row is still selected (selectedPosition not
                // negative).
                if (owner.selectedPosition >= 0) {
                    // Nearest alert at or above the touched row
                    Alert alert = null;
                    // Rows that are not Alert objects are skipped. Example: rows [Alert with
                    // tripId 7, other, other], touched at 2, are scanned at 2, 1, 0, and the Alert
                    // at 0 is used.
                    for (int i = position; i >= 0; i--) {
                        if (owner.activity.alerts.get(i) instanceof Alert) {
                            alert = (Alert) owner.activity.alerts.get(i);
                            break;
                        }
                    }

                    // A tripId of zero or below means no trip is linked, so no screen opens.
                    if (alert.getTripId() > 0) {
                        Intent intent = new Intent(owner.activity, TripActivity.class);
                        intent.putExtra("_id", owner.activity.driverId);
                        intent.putExtra("tripId", alert.tripId);
                        // Set before the trip screen starts, so the alerts activity can restore
                        // its scroll position when shown again.
                        owner.activity.hasPendingScrollRestore = true;
                        owner.activity.startActivity(intent);
                    }
                }
                // Runs on every UP, whether or not a trip was opened.
                owner.setItemPressed(position, false);
                break;
            default:
                break;
        }
        return true;
    }
}
