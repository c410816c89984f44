/*
 * Receives the result of BeaconFragment's registration request. A profile whose device has a
 * non-empty MEID starts beacon polling, while an empty MEID or a failed request shows the failure
 * screen.
 */
package com.obromex.ubi;

import android.text.TextUtils;

import com.obromex.dd.networking.response.ProfileResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class RegisterCallback implements com.octo.android.robospice.request.listener.RequestListener<ProfileResponse> {

    final BeaconFragment fragment;

    RegisterCallback(BeaconFragment fragment) {this.fragment = fragment;}

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException volleyError) {
        // NetworkErrorHandler reports the error with an empty message before the fragment shows
        // its "try again" state.
        NetworkErrorHandler.handleError(volleyError, fragment.getActivity(), "");
        fragment.showDeviceFailed();
    }

    @Override
    public void onRequestSuccess(ProfileResponse response) {
        // A null response changes nothing, so the progress bar stays shown.
        if (response != null) {
            // A non-empty beacon id (the device MEID) starts polling. An empty one shows the
            // failure state.
            if (!TextUtils.isEmpty(response.getProfile().getDevice()
                    .getMeid())) {
                fragment.startBeaconPolling();
            } else {
                fragment.showDeviceFailed();
            }
        }
    }
}
