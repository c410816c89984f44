/*
 * Opens the alerts screen for the vehicle the detail fragment shows, passing its id as the "_id"
 * extra, and logs an analytics click event before the activity starts.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.ubi.util.AppUtils;

class AlertsClickListener implements View.OnClickListener{
    final DriverDetailsFragment fragment;
    AlertsClickListener(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Intent alertIntent = new Intent(fragment.getActivity(), AlertsActivity.class);
        // The fragment's driver is read at click time, so the vehicle sent is whichever one the
        // last refresh stored.
        alertIntent.putExtra("_id", fragment.driver.id);
        AppUtils.trackEvent(
                fragment.getActivity(),
                "click",
                "driver detail",
                "Alerts button");
        fragment.startActivity(alertIntent);
    }
}
