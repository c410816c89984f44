package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.ProfileResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

/**
 * Reports device readiness to ObdFragment; an error or a device that is not ready both show the
 * retry state.
 */
class ObdResponseCallback implements c_2 {
    final ObdFragment fragment;

    ObdResponseCallback(ObdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object result) {
        handleResponse((ProfileResponse) result);
    }

    @Override
    public void a(d_2 error) {
        NetworkErrorHandler.handleError(error, fragment.j(), "");
        fragment.showFailure();
    }

    public void handleResponse(ProfileResponse profileResponse) {
        // A null response changes nothing, leaving the progress bar visible.
        if(profileResponse != null) {
            if(profileResponse.getProfile().getDevice().isReady())
                fragment.showReady();
            else fragment.showFailure();
        }

    }
}
