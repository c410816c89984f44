/*
 * Handles the profile response for a client id on InitActivity. On success it saves the client id
 * and turns Google Analytics opt-out on or off from the profile's tracking id. It then clears the
 * stored auth key when the profile's key is empty, opens SignInActivity with a fade and closes
 * InitActivity. On failure it retries with the same client id if one is set, and otherwise shows
 * the entry fields with the client id error.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.dd.networking.response.ProfileResponse;
import com.obromex.telkomsel.R;

class InitCallback implements com.octo.android.robospice.request.listener.RequestListener<ProfileResponse> {

    final InitActivity activity;

    InitCallback(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(ProfileResponse response) {
        // A null response does nothing: nothing is saved and the screen does not change.
        if (response != null) {
            // commit writes synchronously, so the id is stored before SignInActivity starts.
            activity.preferences.edit().putString("clientId", activity.clientId).commit();
            // A tracking id of "" or "false" calls setAppOptOut(true) and stores nothing. Any
            // other value calls setAppOptOut(false) and is stored as "ga_trackingId".
            if (response.getProfile().getInfo().getGaTrackingId().equals("")
                    || response.getProfile().getInfo().getGaTrackingId().equals("false")) {
                com.google.android.gms.analytics.GoogleAnalytics.getInstance(activity).setAppOptOut(true);
            } else {
                com.google.android.gms.analytics.GoogleAnalytics.getInstance(activity).setAppOptOut(false);
                activity.preferences
                        .edit()
                        .putString(
                                "ga_trackingId",
                                response.getProfile().getInfo().getGaTrackingId())
                        .commit();
            }
            // Only an empty key is written; a non-empty profile key leaves any stored auth_key as
            // it was.
            if (response.getProfile().getAuthKey().equals("")) {
                activity.preferences.edit().putString("auth_key", "").commit();
            }

            activity.startActivity(new Intent(activity, SignInActivity.class));
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            activity.finish();
        }
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException volleyError) {
        // With a non-empty id, each failure triggers another connectClient call with the same id.
        if (!activity.clientId.equals("")) {
            activity.progressText.setText("Check your internet connection...");
            activity.connectClient(activity.clientId);
        } else {
            activity.fieldsView.setVisibility(View.VISIBLE);
            activity.showFields();
            activity.errorText.setText(activity.clientIdError);
        }
    }
}
