/*
 * Handles the first recalls fetch of a refresh. Success binds the recalls and stops the spinner.
 * Failure hands off to RecallsRetryCallback through a RecallsLoader request for the activity's
 * record id.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.RecallsResponse;
import com.obromex.dd.loaders.RecallsLoader;

class RecallsRefreshCallback implements RequestListener {
    final RecallsListActivity activity;

    RecallsRefreshCallback(RecallsListActivity recallsListActivity) {
        activity = recallsListActivity;
    }

    public void onRequestSuccess(final Object obj) {
        handleRecalls((RecallsResponse)obj);
    }

    /**
     * A failure triggers exactly one retry through RecallsLoader. The retry callback stops
     * the spinner on either outcome.
     */
    @Override
    public void onRequestFailure(SpiceException error) {
        activity.requestManager.execute(new RecallsLoader(activity.recordId), new RecallsRetryCallback(this));
    }

    public void handleRecalls(final RecallsResponse recallsResponse) {
        // RecallsRetryCallback repeats these two steps in the same order.
        activity.bindRecalls(recallsResponse);
        activity.refreshLayout.setRefreshing(false);
    }
}
