package com.obromex.ubi;

import com.obromex.dd.loaders.DtcLoader;
import com.obromex.dd.networking.response.DtcResponse;

/**
 * On success, loads the DTCs and stops the refresh indicator. On failure, makes one more request
 * through DtcLoader, and the indicator keeps spinning until that attempt ends.
 */
class DtcRefreshCallback implements com.octo.android.robospice.request.listener.RequestListener {
    final DTCActivity activity;

    DtcRefreshCallback(DTCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(Object response) {
        this.onDtcLoaded((DtcResponse) response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {
        this.activity.requestManager.execute(new DtcLoader(this.activity.driverId), new DtcRetryCallback(this));
    }

    public void onDtcLoaded(DtcResponse dtcResponse) {
        this.activity.loadDtc(dtcResponse);
        this.activity.refreshLayout.setRefreshing(false);
    }
}
