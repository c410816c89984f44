/*
 * Tracks a collapse animation on an ExpandablePanel: it raises the panel's animating flag at
 * start, then on end clears it, marks the panel collapsed and tells its ExpandListener.
 */
package com.obromex.ubi.customviews;

import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {

    final ExpandablePanel panel;

    CollapseAnimationListener(ExpandablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        panel.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.animating = false;
        panel.expanded = false;

        if (panel.expandListener != null)
            panel.expandListener.onCollapsed(panel.header, panel.content);
    }
}
