/*
 * Second-attempt callback. It binds the recalls on success and stops the refresh spinner on either
 * outcome, so a failed retry is not repeated.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.RecallsResponse;

class RecallsRetryCallback implements RequestListener {
    final RecallsRefreshCallback parent;

    RecallsRetryCallback(RecallsRefreshCallback refreshCallback) {
        parent = refreshCallback;
    }


    @Override
    public void onRequestSuccess(Object obj) {
        // The result is cast to RecallsResponse, as on the first attempt.
        handleRecalls((RecallsResponse)obj);
    }


    @Override
    public void onRequestFailure(SpiceException error) {
        parent.activity.refreshLayout.setRefreshing(false);
    }

    public void handleRecalls(final RecallsResponse recallsResponse) {
        parent.activity.bindRecalls(recallsResponse);
        parent.activity.refreshLayout.setRefreshing(false);
    }

}
