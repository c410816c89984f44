/*
 * Caches a date header row's date, totals and bottom-line views; generateView stores it as the
 * row's tag.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.TextView;

class TripsHeaderHolder {
    TextView dateView;
    TextView totalsView;
    View bottomLine;
    final TripsFragment fragment;

    TripsHeaderHolder(TripsFragment fragment) {
        this.fragment = fragment;
    }
}
