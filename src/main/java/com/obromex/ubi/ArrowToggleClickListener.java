/*
 * Slides the detail panel off screen or back each time the fullscreen area is clicked. The shared
 * "interfaceVisible" preference holds the current state, and each click flips it. An
 * ObjectAnimator moves the panel by the height of the detail layout. The arrow plays the forward
 * rotation when the panel hides and the fragment's reverse rotation when it shows.
 */
package com.obromex.ubi;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.RotateAnimation;

class ArrowToggleClickListener implements View.OnClickListener{
    final DriverDetailsFragment fragment;
    final RotateAnimation animation;
    ArrowToggleClickListener(DriverDetailsFragment fragment, RotateAnimation animation) {
        this.fragment = fragment;
        this.animation = animation;
    }
    @Override
    public void onClick(View v) {
        // Show or hide interface
        ObjectAnimator animator;
        // The default is true, so with no stored value the panel counts as shown and the first
        // click hides it.
        if (fragment.preferences.getBoolean("interfaceVisible", true)) {
            fragment.arrowImage.setRotation(90);
            animator = ObjectAnimator.ofFloat(fragment.detailInterface, "translationY",
                    0, fragment.driverDetailLayout.getHeight());
            // commit() blocks until the flipped value is written, and updateInterfaceVisibility
            // and InterfaceLayoutListener read that value next.
            fragment.preferences.edit().putBoolean("interfaceVisible", false).commit();
            fragment.arrowImage.startAnimation(animation);
        } else {
            fragment.arrowImage.setRotation(90);
            animator = ObjectAnimator.ofFloat(fragment.detailInterface, "translationY",
                    fragment.driverDetailLayout.getHeight(), 0);
            fragment.preferences.edit().putBoolean("interfaceVisible", true).commit();
            fragment.arrowImage.startAnimation(fragment.arrowReverseAnimation);
        }
        // Uses the same medium system duration as both arrow rotations, so the panel and the arrow
        // move for the same time.
        animator.setDuration(fragment.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animator.addListener(new ArrowToggleAnimatorListener(this));
        animator.start();
    }
}
