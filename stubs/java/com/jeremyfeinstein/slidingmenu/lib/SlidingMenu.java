/*
 * Stand-in for the SlidingMenu library's SlidingMenu (not served from Maven Central): a FrameLayout
 * that holds the activity's content view and a menu view laid over it. The menu view is GONE while
 * closed and VISIBLE while open; nothing slides or fades. Only the members this app uses.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_CONTENT = 1;
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private View menu;
    private int behindOffset;
    private boolean menuShowing;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * Ignored; the menu always covers from the left here, unlike the library's RIGHT and
     * LEFT_RIGHT modes.
     */
    public void setMode(int mode) {
    }

    /**
     * Ignored; no swipe opens or closes the menu here, unlike the library's touch modes.
     */
    public void setTouchModeAbove(int mode) {
    }

    public void setFadeDegree(float degree) {
    }

    /** The menu leaves this much of the content uncovered on its right. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getContext().getResources().getDimensionPixelSize(resId);
        if (menu != null) {
            ((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
            menu.requestLayout();
        }
    }

    /** Moves the activity's content view into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored: this always wraps the content view, whereas the library's
        // SLIDING_WINDOW wraps the decor view's child.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View content = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            addView(content, getChildCount() - (menu != null ? 1 : 0));
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int res) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(res, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        menu.setVisibility(menuShowing ? VISIBLE : GONE);
        addView(menu, params);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        if (menuShowing) return;
        menuShowing = true;
        if (menu != null) {
            menu.setVisibility(VISIBLE);
            menu.bringToFront();
        }
        if (openListener != null) openListener.onOpen();
    }

    public void showContent() {
        if (!menuShowing) return;
        menuShowing = false;
        if (menu != null) menu.setVisibility(GONE);
        if (closeListener != null) closeListener.onClose();
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }
}
