/*
 * Looks up the tapped row by position in the adapter and hands it to openMenuItem, which closes
 * the menu and ignores the current screen's row.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped side menu row.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openMenuItem(activity.menuAdapter.getItem(position));
    }
}
