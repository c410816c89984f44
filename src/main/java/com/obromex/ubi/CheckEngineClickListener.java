/*
 * Switches the hosting DriverActivity to tab index 3 and logs an analytics click. onCreateView
 * attaches this listener only when the "diagnostic" preference is true.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.ubi.util.AppUtils;

class CheckEngineClickListener implements View.OnClickListener{
    final DriverDetailsFragment fragment;
    CheckEngineClickListener(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        ((DriverActivity) fragment.getActivity()).selectTab(3);
        AppUtils.trackEvent(
                fragment.getActivity(),
                "click",
                "driver detail",
                "Check Engine Button");
    }
}
