/*
 * Adapter over MainActivity's menuItems, shared by reference, so updateMenu's edits appear after
 * notifyDataSetChanged. Each row keeps a MainViewHolder in its tag, and the row matching
 * selectedMenuItem is drawn activated.
 */
package com.obromex.ubi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obromex.telkomsel.R;

import java.util.ArrayList;

/**
 * Side menu rows: the item's label with its icon on the left; the current screen's row is
 * activated.
 */
class MenuAdapter extends BaseAdapter {
    final MainActivity activity;
    ArrayList<MenuItem> items;

    MenuAdapter(MainActivity activity, ArrayList<MenuItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainViewHolder holder;
        // A new row gets a holder stored in its tag; a recycled row reuses it, so the title view
        // is looked up only once per row.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.main_menu_item, parent, false);
            holder = new MainViewHolder(activity);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvMenuTitle);
            convertView.setTag(holder);
        } else {
            holder = (MainViewHolder) convertView.getTag();
        }
        MenuItem item = getItem(position);
        holder.titleView.setText(item.label);
        // The icon goes on the left only; passing 0 for the other sides clears them on recycled
        // rows.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
        // Set on every bind, so a recycled row loses the highlight when it shows another item.
        convertView.setActivated(item == activity.selectedMenuItem);
        return convertView;
    }
}
