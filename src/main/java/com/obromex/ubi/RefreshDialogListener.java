package com.obromex.ubi;

import android.content.DialogInterface;

import com.obromex.dd.networking.request.ViewAllAlertsRequest;

class RefreshDialogListener implements DialogInterface.OnClickListener {
    final MarkAllReadListener owner;

    RefreshDialogListener(MarkAllReadListener owner) {
        this.owner = owner;
    }

    /**
     * Shows the refresh spinner first, then marks all alerts of the vehicle read; MarkAllReadCallback
     * gets this listener as its link back.
     */
    public void onClick(DialogInterface dialog, int which) {
		owner.activity.refreshLayout.setRefreshing(true);
		owner.activity.requestManager.execute(new ViewAllAlertsRequest(owner.activity.vehicle.id), new MarkAllReadCallback(this));
	}
}
