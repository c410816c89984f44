/*
 * When its button becomes checked, this listener swaps the fragment it holds into the pie-chart
 * container with a fade and records a screen view named with the title.
 */
package com.obromex.ubi;

import android.support.v4.app.Fragment;
import android.widget.CompoundButton;

import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

class ChartToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ScorePieChartActivity activity;
    final Fragment fragment;
    final String title;

    ChartToggleListener(ScorePieChartActivity activity, Fragment fragment, String title) {
        this.activity = activity;
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing, so a swap happens only for the button that turns checked.
        if (isChecked) {
            // replace removes whatever fragment the container held, so only one chart fragment is
            // shown at a time.
            activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.pieChartsContainer, fragment).commit();
            AppUtils.trackScreen(activity, "Time/Road Charts Screen - " + title);
        }
    }
}
