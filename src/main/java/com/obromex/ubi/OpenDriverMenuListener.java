package com.obromex.ubi;

import com.jeremyfeinstein.slidingmenu.lib.m;

class OpenDriverMenuListener implements m {
    final DriverActivity activity;

    OpenDriverMenuListener(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Sets the activity's menu-open flag to true each time this fires.
        activity.setDriverMenuOpen(true);
    }
}
