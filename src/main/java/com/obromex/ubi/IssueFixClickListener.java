/*
 * Starts tracking through DeviceType from the settings-issues screen, but only when AppUtils
 * reports that tracking is off. A click while tracking is on does nothing.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.ubi.util.AppUtils;
import com.obromex.ubi.util.DeviceType;

class IssueFixClickListener implements View.OnClickListener {
    final SettingsIssuesActivity activity;

    IssueFixClickListener(SettingsIssuesActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        if(!AppUtils.isTrackingEnabled(activity)) {
            DeviceType.startTracking(activity, null);
        }

    }
}
