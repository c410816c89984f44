/*
 * Caches a DTC row's code and description views for reuse.
 */
package com.obromex.ubi;

import android.widget.TextView;

class DtcItemHolder {
    TextView codeView;
    TextView descriptionView;
    final DtcListAdapter adapter;

    DtcItemHolder(DtcListAdapter adapter) {
        this.adapter = adapter;
    }
}
