/*
 * Flips the owning pager host on every click of the view it is attached to.
 */
package com.obromex.ubi;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final PagerHost owner;

    PanelClickListener(PagerHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.flip();
    }
}
