/*
 * Completes the arrow half of a panel toggle: once the slide animator ends, the arrow in
 * DriverDetailsFragment is set to the resting angle that interfaceVisible gives. Only
 * onAnimationEnd acts; start, cancel and repeat do nothing.
 */
package com.obromex.ubi;

import android.animation.Animator;

/**
 * Ends a panel slide of ArrowToggleClickListener: the arrow's rotate animation is cleared and the
 * arrow keeps the angle InterfaceLayoutListener uses for the new state (90 shown, 270 hidden).
 */
class ArrowToggleAnimatorListener implements Animator.AnimatorListener {
    final ArrowToggleClickListener listener;
    ArrowToggleAnimatorListener(ArrowToggleClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onAnimationStart(Animator animation) {
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        DriverDetailsFragment fragment = listener.fragment;
        // The animation can end after the fragment has been detached, and its views and
        // preferences are then left alone.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.arrowImage.clearAnimation();
        // interfaceVisible defaults to true, so with no stored value the arrow rests at 90.
        fragment.arrowImage.setRotation(fragment.preferences.getBoolean("interfaceVisible", true) ? 90 : 270);
    }
    @Override
    public void onAnimationCancel(Animator animation) {
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
