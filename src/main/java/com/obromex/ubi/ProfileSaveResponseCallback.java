/*
 * Receives the reply to the profile update sent by ProfileSaveClickListener and reaches the
 * fragment through parent.parent.fragment. A network failure, or a reply carrying an error
 * message, hides progress and reports the problem while leaving the form open. A clean reply
 * clears the image caches when a new photo was sent, pops the profile off the back stack and hides
 * progress.
 */
package com.obromex.ubi;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.SettingsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class ProfileSaveResponseCallback implements RequestListener<SettingsResponse> {

    final ProfileSaveClickListener parent;

    ProfileSaveResponseCallback(ProfileSaveClickListener parent) {
        this.parent = parent;
    }

    /**
     * The error path also hides the progress indicator before handing the error on.
     */
    @Override
    public void onRequestFailure(SpiceException networkError) {
        // Progress is hidden before the handler runs so the indicator does not stay up behind its
        // message.
        parent.parent.fragment.hideProgress();
        NetworkErrorHandler.handleError(networkError, parent.parent.fragment.getActivity(), "");
    }

    @Override
    public void onRequestSuccess(SettingsResponse response) {
        // A reply with an error message keeps the form open and shows the message.
        if (!TextUtils.isEmpty(response.getErrors().getMessage())) {
            parent.parent.fragment.hideProgress();
            parent.parent.fragment.onError(response.getErrors().getMessage());
            return;
        }
        // The two ImageLoader calls run only when photoData is non-empty.
        if (!parent.parent.fragment.photoData.equals("")) {
            // Both the disk cache and the memory cache are cleared, so a later display of the
            // photo URI loads it again rather than reusing the cached image.
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();
        }
        // A failure here is logged and swallowed, so hideProgress still runs.
        try {
            parent.parent.fragment.getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        parent.parent.fragment.hideProgress();
    }
}
