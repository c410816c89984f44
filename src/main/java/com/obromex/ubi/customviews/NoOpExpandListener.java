/*
 * An ExpandListener whose callbacks do nothing; ExpandablePanel starts with one until
 * setOnExpandListener replaces it.
 */
package com.obromex.ubi.customviews;

import android.view.View;

class NoOpExpandListener implements ExpandListener {

    final ExpandablePanel panel;

    NoOpExpandListener(ExpandablePanel panel){
        this.panel = panel;
    }

    @Override
    public void onExpanded(View expandable, View content) {/** Do nothing */ }

    @Override
    public void onCollapsed(View collapsable, View content) {/** Do nothing */ }

}
