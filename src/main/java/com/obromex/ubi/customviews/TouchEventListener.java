/*
 * Receives each touch event a TouchableWrapperLayout dispatches, before its children do.
 */
package com.obromex.ubi.customviews;

import android.view.MotionEvent;

public interface TouchEventListener {
	public void onDispatchTouch(MotionEvent ev);
}
