/*
 * Dims a touched view to half opacity while pressed and restores full opacity on release or
 * cancel; on release it also fires the view's click itself.
 */
package com.obromex.ubi;

import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener {

    final ProfileFragment fragment;

    ButtonTouchListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) v.setAlpha(0.5f);
        if (event.getAction() == MotionEvent.ACTION_CANCEL) v.setAlpha(1.0f);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setAlpha(1.0f);
            v.performClick();
        }
        // Returning true consumes every touch event, so a click on the view happens only through
        // the performClick call above.
        return true;
    }
}
