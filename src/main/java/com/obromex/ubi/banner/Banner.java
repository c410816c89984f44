/*
 * Describes a notification banner by its text, background resource, optional group id and optional
 * click listener. It renders a list of banners as inflated text views into a container, replacing
 * whatever the container held. Banners count as equal when text and background match, or when both
 * share a nonzero group id.
 */
package com.obromex.ubi.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obromex.telkomsel.R;

import java.util.ArrayList;

public class Banner {
    /**
     * Zero means no group, and only the first constructor sets one.
     */
    private int groupId = 0;
    private int backgroundRes;
    private String text = "This banner should not be here. Definitely not.";
    private View.OnClickListener clickListener = null;

    public Banner(int groupId, int backgroundRes, String text) {
        this.groupId = groupId;
        this.backgroundRes = backgroundRes;
        this.text = text;
    }

    public Banner(int backgroundRes, String text) {
        this.backgroundRes = backgroundRes;
        this.text = text;
    }

    public Banner(int backgroundRes, String text, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.backgroundRes = backgroundRes;
        this.text = text;
    }

    /**
     * Equal on matching text and background, or on the same nonzero group id. For example, groups
     * 3 and 3 are equal whatever their text, while 0 and 0 fall back to the text and background
     * test.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o != null) {
            if (o == this) {
                equals = true;
            } else if (o instanceof Banner) {
                Banner other = (Banner) o;
                if ((other.text.equals(this.text) && other.backgroundRes == this.backgroundRes) ||
                        (this.groupId != 0 && other.groupId != 0 && this.groupId == other.groupId))
                    equals = true;
            }
        }
        return equals;
    }

    /**
     * Does nothing when the container or the list is null. Otherwise it clears the container and
     * adds one view per banner in list order, attaching a click listener only when one was set.
     */
    public static void renderBanners(Context context, LayoutInflater inflater, ViewGroup container, ArrayList banners) {
        if (container == null || banners == null)
            return;

        container.removeAllViews();
        for (Banner b : (ArrayList<Banner>) banners) {
            TextView textView = (TextView) inflater.inflate(R.layout.notification_banner, container, false);
            textView.setText(b.text);
            textView.setBackgroundResource(b.backgroundRes);
            if (b.clickListener != null)
                textView.setOnClickListener(b.clickListener);

            container.addView(textView);


        }
    }
}
