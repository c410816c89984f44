/*
 * A RelativeLayout that carries a checked flag, exposes it as the state_checked drawable state so
 * selectors in its background can react, and pushes each change down to its direct Checkable
 * children. setChecked and toggle both end in refreshDrawableState, which calls back into
 * onCreateDrawableState.
 */
package com.obromex.ubi.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckedRelativeLayout extends RelativeLayout implements Checkable {

    private boolean checked = false;
    private static final int[] checkedState = new int[] {
        android.R.attr.state_checked
    };

	@SuppressLint("NewApi")
	public CheckedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CheckedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckedRelativeLayout(Context context) {
		super(context);
	}
	
	
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Runs after the field is set, since onCreateDrawableState reads it through isChecked.
        refreshDrawableState();
    	
        int count = getChildCount();
        View child;
        // Only direct children are visited, so Checkable views nested under a non-Checkable child
        // keep their own state.
        for(int i = 0; i<count; i++){
            child = getChildAt(i);
            if(child instanceof Checkable){
                ((Checkable)child).setChecked(checked);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedState);
        }
        return drawableState;
    }
}
