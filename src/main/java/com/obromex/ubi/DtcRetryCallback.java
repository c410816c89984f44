package com.obromex.ubi;

import com.obromex.dd.networking.response.ConfigResponse;

/**
 * Handles the single retry. Either outcome stops the refresh indicator, and no further retry is
 * made.
 */
class DtcRetryCallback implements com.octo.android.robospice.request.listener.RequestListener {
    final DtcRefreshCallback parent;

    DtcRetryCallback(DtcRefreshCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onRequestSuccess(Object response) {
        this.onDtcLoaded((ConfigResponse) response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {
        this.parent.activity.refreshLayout.setRefreshing(false);
    }

    public void onDtcLoaded(ConfigResponse configResponse) {
        this.parent.activity.loadDtc(configResponse);
        this.parent.activity.refreshLayout.setRefreshing(false);
    }
}
