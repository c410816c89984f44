/*
 * Stand-in for daimajia AndroidSwipeLayout's BaseSwipeAdapter (not served from Maven Central): a
 * list adapter whose rows are made by generateView, when no row can be reused, and filled by
 * fillValues. It keeps each row's SwipeLayout (found by getSwipeLayoutResourceId) so that
 * closeAllItems can close them. Only the members this app uses.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private final Set<SwipeLayout> swipeLayouts = new HashSet<SwipeLayout>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            View swipeLayout = v.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout instanceof SwipeLayout) {
                swipeLayouts.add((SwipeLayout) swipeLayout);
            }
        }
        // A reused row is only refilled here, while the library also resets its open or closed
        // state for the new position.
        fillValues(position, v);
        return v;
    }

    public void closeAllItems() {
        for (SwipeLayout swipeLayout : swipeLayouts) {
            swipeLayout.close();
        }
    }
}
