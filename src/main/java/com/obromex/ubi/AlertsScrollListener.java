/*
 * Triggers loading of more alerts when a scroll settles near the end of the loaded items or near
 * the first pending entry. onScroll records the visible window on every callback, and
 * onScrollStateChanged reads it once the state becomes idle. Both clear the adapter's selection
 * first.
 */
package com.obromex.ubi;

import android.widget.AbsListView;

import com.obromex.dd.networking.model.Alert;

class AlertsScrollListener implements AbsListView.OnScrollListener {
    private int firstVisibleItem;
    private int visibleItemCount;
    final AlertsActivity activity;

    AlertsScrollListener(AlertsActivity alertsActivity) {
        activity = alertsActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.adapter.clearSelection();

        if(scrollState == SCROLL_STATE_IDLE){
            // Example: first 10 and visible 5 give 15. With first pending index 20, 15 < 18, so
            // this branch runs. With pending index 16, 15 is not below 14, so the else branch
            // loads from that pending item.
            if(activity.pendingItems.isEmpty() || firstVisibleItem + visibleItemCount < activity.pendingItems.get(0) - 2) {
                // With 30 loaded items, this returns while first plus visible is below 28.
                if(firstVisibleItem + visibleItemCount < activity.alerts.size() - 2) {
                    return;
                }

                // Load next events
                if(activity.lastPageLoaded) {
                    return;
                }

                Alert item = null;
                // Walks backward past non-Alert entries to the last Alert. Its start time becomes
                // the paging cursor, or null when the list holds no Alert.
                int index = activity.alerts.size() - 1;

                while(index >= 0) {
                    if(activity.alerts.get(index) instanceof Alert) {
                        item = (Alert)activity.alerts.get(index);
                        break;
                    }

                    --index;
                }

                String lastStartTime = item == null?null:item.startTime;
                activity.loadAlerts(20, lastStartTime);
            } else {
                // The first pending index must point at an Alert, or the cast throws. Its start
                // time is the cursor for the next 20.
                int index = activity.pendingItems.get(0);
                String startTime = ((Alert)activity.alerts.get(index)).startTime;
                activity.loadAlerts(20, startTime);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.adapter.clearSelection();
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }
}
