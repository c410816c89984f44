/*
 * Click handler on an ExpandablePanel's header that expands a collapsed panel and collapses an
 * expanded one; expand and collapse ignore clicks while an animation runs.
 */
package com.obromex.ubi.customviews;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {

    final ExpandablePanel panel;

    PanelToggleClickListener(ExpandablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (!panel.expanded) {
            panel.expand();
        } else {
            panel.collapse();
        }
    }
}
