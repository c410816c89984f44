/*
 * Caches one list row's child views; the adapter stores it in the row's tag so recycled rows skip
 * the view lookups.
 */
package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    final VehicleHealthFragment fragment;

    TextView titleView;
    TextView subtitleView;
    TextView detailView;
	ImageView iconView;

    ViewHolder(VehicleHealthFragment f) {
        this.fragment = f;
    }
	
}
