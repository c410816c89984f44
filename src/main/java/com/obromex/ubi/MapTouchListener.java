/*
 * Marks the fragment as touched on any touch-down over the map container. From then on, moveCamera
 * pans without resetting the zoom the user chose.
 */
package com.obromex.ubi;

import android.view.MotionEvent;

import com.obromex.ubi.customviews.TouchEventListener;

class MapTouchListener implements TouchEventListener {
    final DriverDetailsFragment fragment;
    MapTouchListener(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDispatchTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.userTouching = true;
                break;
        }
    }
}
