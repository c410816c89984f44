/*
 * Delegates to toggleMenu, so the tap does nothing while the menu is disabled or driverMenuOpen is
 * set.
 */
package com.obromex.ubi;

import android.view.View;

/**
 * The header's menu button opens or closes the side menu.
 */
class MenuButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleMenu();
    }
}
