/*
 * Handles the response of an alert-page request for AlertsActivity. On success it merges the page
 * into the activity's flat list, and on either outcome it stops the pull-to-refresh spinner and
 * clears activity.loading. An incoming alert whose start time matches an existing row replaces
 * that row and its event rows. Other alerts are inserted in place or appended, and each one added
 * this way bumps pageIndex. After the merge it updates activity.pendingItems, marks the last page
 * when the page is short, and calls refreshAdapter.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.Alert;
import com.obromex.dd.networking.model.AlertList;
import com.obromex.dd.networking.model.AlertEvent;

import java.util.List;

/**
 * Merges a page of alerts into activity.alerts. That list is flat: each Alert row is followed by
 * its AlertEvent rows, newest start time first.
 */
class AlertsCallback implements RequestListener {

    final AlertsActivity activity;

    AlertsCallback(AlertsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(Object v) {
        // The cast assumes the request was issued for an AlertList.
        handleAlerts((AlertList)v);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        // Failure leaves the list untouched and only resets the spinner and the loading flag, as
        // the success path does at its end.
        activity.refreshLayout.setRefreshing(false);
        activity.loading = false;
    }

    public void handleAlerts(AlertList response) {
        List<Alert> alerts = response.getAlerts();
        // Counts the existing rows, alerts plus their events, that sit before the first incoming
        // alert.
        int itemsBefore = 0;
        boolean allInserted = true;
        if (!alerts.isEmpty()) {
            // This scan relies on the list being newest first: it adds each Alert row newer than
            // the first incoming alert, plus its events, and stops at the first row that is not
            // newer. Example: rows A(t=10, 2 events) and B(t=8); an incoming first alert with t=8
            // gives itemsBefore 3, which points at B.
            for (int i = 0; i < activity.alerts.size(); i++) {
                if (activity.alerts.get(i) instanceof Alert) {
                    Alert alert = (Alert) activity.alerts.get(i);
                    if (alert.startTime.compareTo(alerts.get(0).startTime) > 0) {
                        itemsBefore += alert.getEvents().size() + 1;
                    } else {
                        break;
                    }
                }
            }
        }
        if (!alerts.isEmpty()) {
            int itemsAdded = 0;
            // Cursor where the next incoming alert is compared; every branch advances it past
            // whole alert groups, so it lands on an Alert row or at the end.
            int index = itemsBefore;
            for (int i = 0; i < alerts.size(); i++) {
                Alert currentAlert = alerts.get(i);
                if (index < activity.alerts.size()){
                    Alert previousAlert = (Alert)activity.alerts.get(index);
                    // Equal start times mean the same alert, so its row is replaced and its events
                    // are rewritten in place.
                    if (previousAlert.startTime.equals(currentAlert.startTime)){
                        activity.alerts.set(index, currentAlert);
                        index ++;
                        int events_added = 0;
                        for (AlertEvent event : currentAlert.getEvents()){
                            // Existing event rows are overwritten one by one. Once the old group
                            // runs out, at the end of the list or at the next Alert row, this
                            // event and every later one is inserted and counted. Example: one old
                            // event and three new ones give one set and two inserts, so itemsAdded
                            // rises by 2.
                            if ((index == activity.alerts.size()) || (activity.alerts.get(index) instanceof Alert) || (events_added > 0)) {
                                activity.alerts.add(index, event);
                                itemsAdded ++;
                                events_added ++;
                            } else {
                                activity.alerts.set(index, event);
                            }
                            index ++;
                        }
                        // With no inserts, the new group may be shorter than the old one; leftover
                        // old event rows up to the next Alert are removed, each lowering
                        // itemsAdded. Example: three old events and one new one remove 2 rows.
                        if (events_added == 0){
                            while ((index < activity.alerts.size()) && (activity.alerts.get(index) instanceof AlertEvent)) {
                                activity.alerts.remove(index);
                                itemsAdded --;
                            }
                        }
                        // An overlap with existing data means no pending position is recorded
                        // below.
                        allInserted = false;
                    } else {
                        // A new start time is inserted ahead of the row at index; itemsAdded
                        // counts only the alert row, not its events.
                        activity.pageIndex++;
                        itemsAdded++;
                        activity.alerts.add(index, currentAlert);
                        index++;
                        for (AlertEvent event : currentAlert.getEvents()) {
                            activity.alerts.add(index, event);
                            index++;
                        }
                    }
                } else {
                    // Past the end of the existing list the alert and its events are appended,
                    // which also clears allInserted.
                    activity.alerts.add(currentAlert);
                    activity.pageIndex++;
                    index ++;
                    for (AlertEvent event : currentAlert.getEvents()) {
                        activity.alerts.add(event);
                        index ++;
                    }
                    allInserted = false;
                }
            }
            // If the page landed below existing rows, the first pending position is dropped before
            // any new one is added.
            if ((itemsBefore != 0) && !activity.pendingItems.isEmpty()) {
                activity.pendingItems.remove(0);
            }
            // allInserted stays true only if every incoming alert took the insert branch.
            // In that case earlier pending positions shift by itemsAdded and index is recorded.
            if (allInserted) {
                for (int i = 0; i < activity.pendingItems.size(); i++) {
                    activity.pendingItems.set(i, activity.pendingItems.get(i) + itemsAdded);
                }
                activity.pendingItems.add(index);
            }
        }
        // A response with fewer than 20 alerts is the last page, so scrolling loads no more.
        if (response.getAlerts().size() < 20) {
            activity.lastPageLoaded = true;
        }
        // The adapter is refreshed only after all list edits, so the view sees the merged list
        // once.
        activity.refreshAdapter();
        activity.refreshLayout.setRefreshing(false);
        activity.loading = false;
    }

}
