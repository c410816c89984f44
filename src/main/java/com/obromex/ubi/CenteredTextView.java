/*
 * A text view that places itself while laying out: horizontally centred on the point five eighths
 * across the screen, and vertically at 55% of its own height.
 */
package com.obromex.ubi;

import android.content.Context;
import android.widget.TextView;

class CenteredTextView extends TextView {
    final PagerHost owner;

    CenteredTextView(PagerHost owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Integer arithmetic: on a 1080 px wide screen with a 200 px wide view, 1080*5/8 = 675 and
        // 675 - 100 = 575.
        int leftMargin = getResources().getDisplayMetrics().widthPixels * 5 / 8 - getMeasuredWidth() / 2;
        setX(leftMargin);
        setY(getHeight() * 0.55f);
        super.onLayout(changed, l, t, r, b);
    }
}
