/*
 * When its view attaches to a window, removes the activity's TabHost as a touch-mode listener from
 * the TabHost's own view tree observer. Detaching does nothing.
 */
package com.obromex.ubi;

import android.view.View;

class TouchModeListenerRemover implements View.OnAttachStateChangeListener {
    final DriverActivity activity;

    TouchModeListenerRemover(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {}

    @Override
    public void onViewAttachedToWindow(View v) {
        activity.tabHost.getViewTreeObserver().removeOnTouchModeChangeListener(activity.tabHost);
    }
}
