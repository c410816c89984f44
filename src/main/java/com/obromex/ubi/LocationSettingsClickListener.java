/*
 * Sends the user to the system location settings through the platform's LOCATION_SOURCE_SETTINGS
 * action, but only when AppUtils reports GPS as off. Otherwise the click does nothing.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.ubi.util.AppUtils;

class LocationSettingsClickListener implements View.OnClickListener {
    final SettingsIssuesActivity activity;

    LocationSettingsClickListener(SettingsIssuesActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        if(!AppUtils.isGpsEnabled(activity)) {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            activity.startActivity(intent);
        }

    }
}
