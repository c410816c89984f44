package com.obromex.ubi;

import com.obromex.dd.networking.response.ConfigResponse;

/**
 * Handles the single retry. Either outcome stops the refresh indicator, and no further retry is
 * made.
 */
class DtcRetryCallback implements com.b.a.a.e.a.c_2 {
    final DtcRefreshCallback parent;

    DtcRetryCallback(DtcRefreshCallback parent) {
        this.parent = parent;
    }

    @Override
    public void a(Object response) {
        this.onDtcLoaded((ConfigResponse) response);
    }

    @Override
    public void a(com.b.a.a.c.a.d_2 exception) {
        this.parent.activity.refreshLayout.setRefreshing(false);
    }

    public void onDtcLoaded(ConfigResponse configResponse) {
        this.parent.activity.loadDtc(configResponse);
        this.parent.activity.refreshLayout.setRefreshing(false);
    }
}
