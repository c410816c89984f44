/*
 * Receives the ProfileResponse for a settings update made on a MainActivity. On success it
 * rebuilds the menu before notifying the screen, so onSettingsUpdated already sees the new menu. A
 * failure goes only to NetworkErrorHandler, without a menu rebuild or notification.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.response.ProfileResponse;
import com.obromex.ubi.util.NetworkErrorHandler;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * After the settings are stored again, the menu is rebuilt and the screen is told.
 */
class SettingsUpdateCallback implements RequestListener<ProfileResponse> {
    final MainActivity activity;

    SettingsUpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(ProfileResponse response) {
        activity.updateMenu();
        activity.onSettingsUpdated();
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        NetworkErrorHandler.handleError(exception, activity, "");
    }
}
