/*
 * Opens EducationActivity from the trip screen. The key given at construction goes along as the
 * "stringResource" extra, and a click event is logged through AppUtils before the activity starts.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.ubi.util.AppUtils;

class EducationClickListener implements View.OnClickListener {
    final TripActivity activity;
    final String resourceKey;

    EducationClickListener(TripActivity tripActivity, String key) {
        this.activity = tripActivity;
        this.resourceKey = key;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EducationActivity.class);
        intent.putExtra("stringResource", resourceKey);
        AppUtils.trackEvent(activity, "click", "trip detail screen", "click on event");
        activity.startActivity(intent);
    }
}
