/*
 * Loads the platform fade animations, attaches a VisibilityAnimationListener that sets the view's
 * final visibility, and starts them on a view. show makes the view visible before it fades in.
 * hide leaves the view visible until its fade-out ends.
 */
package com.obromex.ubi.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obromex.ubi.VisibilityAnimationListener;

/**
 * Fade animations that leave the view VISIBLE (fade in) or GONE (fade out) when they end. The
 * listener's activity is InitActivity's own; it is not read, so none is given here.
 */
public class AnimationHelper {

    public static Animation fadeIn(Context context, View v){
        Animation a = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        a.setAnimationListener(new VisibilityAnimationListener(null, v, false));
        return a;
    }
    public static Animation fadeOut(Context context, View v){
        Animation a = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        a.setAnimationListener(new VisibilityAnimationListener(null, v, true));
        return a;
    }

    /**
     * The view is made visible before its fade-in starts so the animation can be seen.
     */
    public static void show(View v) {
        v.setVisibility(View.VISIBLE);
        v.startAnimation(fadeIn(v.getContext(), v));
    }

    public static void hide(View v) {
        // Visibility is not changed here: the view stays shown while it fades, and the listener
        // hides it at the end.
        v.startAnimation(fadeOut(v.getContext(), v));
    }
}
