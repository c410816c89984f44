/*
 * Caches a DTC header row's title and container views between recycles.
 */
package com.obromex.ubi;

import android.widget.LinearLayout;
import android.widget.TextView;

class DtcHeaderHolder {
    TextView titleView;
    LinearLayout headerContainer;
    final DtcListAdapter adapter;

    DtcHeaderHolder(DtcListAdapter adapter) {
        this.adapter = adapter;
    }
}
