/*
 * Receives the info request's result for ObdFragment and turns it into the fragment's ready or
 * failure view.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.ProfileResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class ObdResponseCallback implements RequestListener {
    final ObdFragment fragment;

    ObdResponseCallback(ObdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The result is cast to ProfileResponse; any other type throws ClassCastException.
        handleResponse((ProfileResponse) result);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        // The error is reported with an empty message, then the fragment offers a retry.
        NetworkErrorHandler.handleError(error, fragment.getActivity(), "");
        fragment.showFailure();
    }

    public void handleResponse(ProfileResponse profileResponse) {
        // A null response changes nothing and leaves the spinner showing. An inactive device
        // counts as a failure.
        if(profileResponse != null) {
            if(profileResponse.getProfile().getDevice().isActive())
                fragment.showReady();
            else fragment.showFailure();
        }

    }
}
