/*
 * Holds the title and subtitle views of a DriverGroupAdapter label row.
 */
package com.obromex.ubi;

import android.widget.TextView;

class LabelViewHolder {

    final DriverGroupAdapter adapter;

    LabelViewHolder(DriverGroupAdapter adapter) {this.adapter = adapter;}

    TextView title, subtitle;

}
