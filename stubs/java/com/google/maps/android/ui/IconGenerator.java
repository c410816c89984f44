/*
 * Stand-in for the Google Maps Android API utility library's IconGenerator (not served from
 * Maven Central): draws the content view, with the text put into its TextView with id
 * "amu_text" (as in the library), over the background into a bitmap.
 */
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class IconGenerator {
    private final Context context;
    private Drawable background;
    private View contentView;
    private TextView textView;

    public IconGenerator(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        View view = contentView.findViewById(context.getResources().getIdentifier("amu_text", "id", context.getPackageName()));
        textView = view instanceof TextView ? (TextView) view : null;
    }

    public Bitmap makeIcon(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Needs setContentView first; the library starts with its own text bubble view and
        // background, so it needs none.
        contentView.measure(unspecified, unspecified);
        int width = Math.max(1, contentView.getMeasuredWidth());
        int height = Math.max(1, contentView.getMeasuredHeight());
        contentView.layout(0, 0, width, height);
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        contentView.draw(canvas);
        return icon;
    }
}
