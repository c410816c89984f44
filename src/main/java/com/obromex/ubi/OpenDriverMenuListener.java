/*
 * When the sliding driver menu fires its close event, calls setDriverMenuOpen(true) on the
 * activity. SwitchDriverMenuListener passes false on open.
 */
package com.obromex.ubi;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class OpenDriverMenuListener implements SlidingMenu.OnCloseListener {
    final DriverActivity activity;

    OpenDriverMenuListener(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.setDriverMenuOpen(true);
    }
}
