/*
 * An Animation that resizes the panel's content by rewriting its layout height on each frame,
 * moving linearly in interpolated time from a start height to an end height.
 */
package com.obromex.ubi.customviews;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandHeightAnimation extends Animation {

    final ExpandablePanel panel;

    private final int startHeight;
    private final int heightDelta;

    public ExpandHeightAnimation(ExpandablePanel panel, int start, int end) {
        this.panel = panel;
        startHeight = start;
        heightDelta = end - start;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        ViewGroup.LayoutParams lp = panel.content.getLayoutParams();
        // For example, start 100 and end 400 give a delta of 300, so at interpolated time 0.5 the
        // height is 250.
        lp.height = (int) (startHeight + heightDelta * interpolatedTime);
        panel.content.setLayoutParams(lp);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
