/*
 * Handles the score stats request. A network failure is passed to NetworkErrorHandler with an
 * empty message argument. A response without an error message stores its data on the fragment and
 * refreshes the view.
 */
package com.obromex.ubi;

import android.text.TextUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.StatsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class ScoreInfoLoadCallback implements RequestListener<StatsResponse> {

    final BaseScoreFragment fragment;

    ScoreInfoLoadCallback(BaseScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException networkError) {
        NetworkErrorHandler.handleError(networkError, fragment.getActivity(), "");
    }

    @Override
    public void onRequestSuccess(StatsResponse response) {
        // A response carrying an error message is dropped with no notice: stats keep their old
        // value and nothing is shown.
        if (TextUtils.isEmpty(response.getErrors().getMessage())) {
            fragment.stats = response.getStats().getData();
            // The stats are stored either way, but the view is refreshed only while fragment.getActivity()
            // is non-null.
            if (fragment.getActivity() != null) fragment.updateView();
        }
    }
}
