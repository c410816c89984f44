/*
 * A Spinner that adds nothing of its own; its two-argument constructor is the one a layout uses to
 * inflate it with its XML attributes.
 */
package com.obromex.ubi.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The period spinner of the trip log (ALL / THIS MONTH / LAST MONTH).
 */
public class TripLogSpinner extends Spinner {

    public TripLogSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
