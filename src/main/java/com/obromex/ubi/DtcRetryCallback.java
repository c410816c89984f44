/*
 * Handles the second DTC request, made after a refresh failure. Success loads the DTCs, and either
 * outcome stops the refresh indicator, so no third attempt follows.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.response.DtcResponse;

class DtcRetryCallback implements com.octo.android.robospice.request.listener.RequestListener {
    final DtcRefreshCallback parent;

    DtcRetryCallback(DtcRefreshCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onRequestSuccess(Object response) {
        this.onDtcLoaded((DtcResponse) response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {
        // Ends the retry chain by stopping the spinner without loading data.
        this.parent.activity.refreshLayout.setRefreshing(false);
    }

    public void onDtcLoaded(DtcResponse dtcResponse) {
        this.parent.activity.loadDtc(dtcResponse);
        this.parent.activity.refreshLayout.setRefreshing(false);
    }
}
