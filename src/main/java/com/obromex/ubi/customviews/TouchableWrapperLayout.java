/*
 * A LinearLayout that reports each touch event to a TouchEventListener before normal dispatch,
 * without consuming or changing the event.
 */
package com.obromex.ubi.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchableWrapperLayout extends LinearLayout{
	
	private TouchEventListener touchListener;
	
	public TouchableWrapperLayout(Context context) {
		super(context);
	}
	
	
	public TouchableWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TouchableWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This is called without a null check, so a listener has to be set before the first touch.
		touchListener.onDispatchTouch(ev);
		return super.dispatchTouchEvent(ev);
	}


	/**
	 * This overloads View.setOnTouchListener rather than overriding it, since the parameter type
	 * differs.
	 */
	public void setOnTouchListener(
			TouchEventListener touchListener) {
		this.touchListener = touchListener;
	}
}
