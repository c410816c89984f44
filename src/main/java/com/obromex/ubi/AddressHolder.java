/*
 * Caches one search-result row's address view and the fragment that owns it.
 */
package com.obromex.ubi;

import android.widget.TextView;

class AddressHolder {
    TextView addressView;
    final DestinationSearchFragment owner;

    AddressHolder(final DestinationSearchFragment owner) {
        this.owner = owner;
    }
}
