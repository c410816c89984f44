package com.obromex.ubi;

import com.jeremyfeinstein.slidingmenu.lib.o;
import com.obromex.ubi.util.AppUtils;

class SwitchDriverMenuListener implements o {
    final DriverActivity activity;

    SwitchDriverMenuListener(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Marks the driver menu closed before reporting the screen through AppUtils.trackScreen.
        activity.setDriverMenuOpen(false);
        AppUtils.trackScreen(activity, "Switch Driver Menu");
    }
}
