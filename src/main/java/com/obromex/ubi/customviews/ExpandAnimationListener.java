/*
 * Handles an expand animation on an ExpandablePanel the same way the collapse listener handles a
 * collapse: animating is set while it runs, and on end the panel is marked expanded and its
 * ExpandListener gets onExpanded.
 */
package com.obromex.ubi.customviews;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {

    final ExpandablePanel panel;

    ExpandAnimationListener(ExpandablePanel panel){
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
        panel.expanded = true;

        // Notify the listener
        if (panel.expandListener != null)
            panel.expandListener.onExpanded(panel.header, panel.content);
    }
}
