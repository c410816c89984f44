/*
 * Handles the profile settings load, filling the fragment's time-zone list and selecting the saved
 * zone. Progress is hidden first on every path. On success it replaces the list with the returned
 * zones, or with the single current zone when the list is empty, then notifies the adapter and
 * records the saved zone's position for TimeZoneSelectListener. A network failure or an error
 * message in the response both leave the screen by popping the back stack.
 */
package com.obromex.ubi;

import android.text.TextUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.SettingsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class SettingsLoadCallback implements RequestListener<SettingsResponse> {

    final ProfileFragment fragment;

    SettingsLoadCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides progress, reports the error, then pops the back stack only when fragment.getActivity() is
     * non-null.
     */
    @Override
    public void onRequestFailure(SpiceException networkError) {
        fragment.hideProgress();
        NetworkErrorHandler.handleError(networkError, fragment.getActivity(), "");
        android.support.v4.app.FragmentActivity activity = fragment.getActivity();
        if (activity != null) activity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onRequestSuccess(SettingsResponse response) {
        fragment.hideProgress();
        if (TextUtils.isEmpty(response.getErrors().getMessage())) {
            // Clearing first makes a repeated load replace the list rather than append to it.
            fragment.timeZones.clear();
            if (response.getSettings().getTimeZones().size() > 0) {
                fragment.timeZones.addAll(response.getSettings().getTimeZones());
            } else {
                // For example, an empty zone list with current zone Z leaves the one-item list
                // [Z].
                fragment.timeZones.add(response.getSettings().getTimeZone());
            }
            // The adapter is notified before getPosition so the lookup runs against the new list.
            fragment.timeZoneAdapter.notifyDataSetChanged();
            // The initial position is stored before setSelection so this selection counts as
            // unchanged in TimeZoneSelectListener.
            fragment.initialTimeZonePosition = fragment.timeZoneAdapter.getPosition(fragment.preferences.getString("time_zone", ""));
            fragment.timeZoneSpinner.setSelection(fragment.initialTimeZonePosition);
        } else {
            // A reported error pops the back stack as a network failure does, then passes the
            // message to onError.
            android.support.v4.app.FragmentActivity activity = fragment.getActivity();
            if (activity != null) activity.getSupportFragmentManager().popBackStack();
            fragment.onError(response.getErrors().getMessage());
        }
    }
}
