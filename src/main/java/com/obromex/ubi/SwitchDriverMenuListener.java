/*
 * When the sliding driver menu opens, calls setDriverMenuOpen(false) on the activity and records a
 * "Switch Driver Menu" screen view through AppUtils.trackScreen.
 */
package com.obromex.ubi;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obromex.ubi.util.AppUtils;

class SwitchDriverMenuListener implements SlidingMenu.OnOpenListener {
    final DriverActivity activity;

    SwitchDriverMenuListener(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        activity.setDriverMenuOpen(false);
        AppUtils.trackScreen(activity, "Switch Driver Menu");
    }
}
