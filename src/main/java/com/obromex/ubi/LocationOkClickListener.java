/*
 * On OK, opens the system location settings only when GPS is off, and advances the welcome flow in
 * both cases.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.ubi.util.AppUtils;

/**
 * Opens the system location settings while GPS is off, then advances the welcome flow.
 */
class LocationOkClickListener implements View.OnClickListener {
    final LocationFragment fragment;

    LocationOkClickListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The settings screen is started without waiting for a result, so the next page is shown
        // right away; the host must be a WelcomeActivity for the cast below.
        if (!AppUtils.isGpsEnabled(fragment.getActivity())) {
            fragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
        ((WelcomeActivity)fragment.getActivity()).nextPage();
    }
}
