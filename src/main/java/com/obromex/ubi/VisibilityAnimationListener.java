/*
 * Animation listener that sets a view's final visibility when its animation ends: GONE if
 * hideOnEnd is true, VISIBLE otherwise. Start and repeat do nothing, so the view keeps its current
 * visibility while the animation runs.
 */
package com.obromex.ubi;

import android.view.View;
import android.view.animation.Animation;

public class VisibilityAnimationListener implements Animation.AnimationListener {

    final InitActivity activity;

    View target;
    boolean hideOnEnd;

    public VisibilityAnimationListener(InitActivity activity, View target, boolean hideOnEnd) {
        this.activity = activity;
        this.target = target;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void onAnimationEnd(Animation a) {
        if (hideOnEnd)
            target.setVisibility(View.GONE);
        else
            target.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

    @Override
    public void onAnimationStart(Animation a) {
    }
}
