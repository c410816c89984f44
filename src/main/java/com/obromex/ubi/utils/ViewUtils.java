package com.obromex.ubi.utils;

import android.view.View;

import com.obromex.ubi.util.AnimationHelper;

/**
 * Fades views in and out, as AnimationHelper does.
 */
public class ViewUtils {

    public static void showView(View v) {
        AnimationHelper.show(v);
    }

    public static void hideView(View v) {
        AnimationHelper.hide(v);
    }
}
