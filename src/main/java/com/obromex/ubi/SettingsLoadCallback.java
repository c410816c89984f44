package com.obromex.ubi;

import android.text.TextUtils;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.SettingsResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class SettingsLoadCallback implements c_2<SettingsResponse> {

    final ProfileFragment fragment;

    SettingsLoadCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides progress, reports the error, then makes the f().c() call only when fragment.j() is
     * non-null.
     */
    @Override
    public void a(d_2 networkError) {
        fragment.hideProgress();
        NetworkErrorHandler.handleError(networkError, fragment.j(), "");
        android.support.v4.app.aa activity = fragment.j();
        if (activity != null) activity.f().c();
    }

    @Override
    public void a(SettingsResponse response) {
        fragment.hideProgress();
        if (TextUtils.isEmpty(response.getErrors().getMessage())) {
            fragment.timeZones.clear();
            // When the server lists no time zones, the single current zone becomes the only
            // choice.
            if (response.getSettings().getTimeZones().size() > 0) {
                fragment.timeZones.addAll(response.getSettings().getTimeZones());
            } else {
                fragment.timeZones.add(response.getSettings().getTimeZone());
            }
            fragment.timeZoneAdapter.notifyDataSetChanged();
            // This is the baseline for TimeZoneSelectListener. getPosition gives -1 when the
            // stored zone is not in the list.
            fragment.initialTimeZonePosition = fragment.timeZoneAdapter.getPosition(fragment.preferences.getString("time_zone", ""));
            fragment.timeZoneSpinner.setSelection(fragment.initialTimeZonePosition);
        } else {
            // A reported error makes the same f().c() call as a network failure, then passes the
            // message to onError.
            android.support.v4.app.aa activity = fragment.j();
            if (activity != null) activity.f().c();
            fragment.onError(response.getErrors().getMessage());
        }
    }
}
