package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.CommandResponse;

/**
 * Final attempt with no further retry; the refresh spinner is cleared on both success and failure.
 */
class RecallsRetryCallback implements c_2 {
    final RecallsRefreshCallback parent;

    RecallsRetryCallback(RecallsRefreshCallback refreshCallback) {
        parent = refreshCallback;
    }


    @Override
    public void a(Object obj) {
        handleRecalls((CommandResponse)obj);
    }


    @Override
    public void a(d_2 error) {
        parent.activity.refreshLayout.setRefreshing(false);
    }

    public void handleRecalls(final CommandResponse recallsResponse2) {
        parent.activity.bindRecalls(recallsResponse2);
        parent.activity.refreshLayout.setRefreshing(false);
    }

}
