/*
 * A text span that applies a given Typeface when text is measured and drawn, faking bold or italic
 * where the paint's current style has them but the new typeface lacks them.
 */
package com.obromex.ubi.customviews;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypefaceStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypefaceStyle(paint, typeface);
    }

    private static void applyTypefaceStyle(Paint paint, Typeface tf) {
        Typeface oldTf = paint.getTypeface();
        int oldStyle = oldTf == null ? Typeface.NORMAL : oldTf.getStyle();
        // These are the style bits the old typeface has and the new one lacks. For example, an old
        // BOLD_ITALIC (3) with a NORMAL (0) typeface gives 3, so both fake bold and a skew are
        // applied.
        int needsBold = oldStyle & ~tf.getStyle();

        if ((needsBold & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((needsBold & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
