/*
 * Forwards every click on the view it is set on to MainActivity.onActionIconClicked, whichever
 * view was clicked.
 */
package com.obromex.ubi;

import android.view.View;

class ActionIconClickListener implements View.OnClickListener {
    final MainActivity activity;

    ActionIconClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onActionIconClicked();
    }
}
