/*
 * Stand-in for daimajia AndroidSwipeLayout's SwipeLayout (not served from Maven Central): a
 * FrameLayout whose last child is the surface and whose other children are the bottom views
 * (e.g. a delete button). Nothing is dragged: open() stands for the user's swipe and shows the
 * bottom views, close() hides them again. Only the members this app uses.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private boolean swipeEnabled = true;
    private boolean open;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showBottomViews(open);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** The user's swipe: does nothing while swiping is off. */
    public void open() {
        if (!swipeEnabled) return;
        open = true;
        showBottomViews(true);
    }

    public void close() {
        open = false;
        showBottomViews(false);
    }

    private void showBottomViews(boolean show) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            // The bottom views are set to GONE here, while the library keeps them laid out under
            // the surface and uncovers them by sliding the surface aside.
            getChildAt(i).setVisibility(show ? VISIBLE : GONE);
        }
    }
}
