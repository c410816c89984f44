/*
 * First step of sign-in. A returned token is saved through the activity, and then loadDriver is
 * called. On failure, the error goes to NetworkErrorHandler, progress is hidden and the sign-in
 * button is enabled again.
 */
package com.obromex.ubi;

import com.obromex.ubi.util.NetworkErrorHandler;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class SignInTokenCallback implements RequestListener<String> {
    final SignInActivity activity;

    SignInTokenCallback(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    @Override
    public void onRequestSuccess(String token) {
        activity.saveToken(token);
        activity.loadDriver();
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        NetworkErrorHandler.handleError(exception, activity.context, "");
        activity.hideProgress();
        activity.signInButton.setEnabled(true);
    }
}
