/*
 * Plain holder for a destination row. The name, type and delete views are assigned by whoever
 * inflates the row, and only the owner is set at construction.
 */
package com.obromex.ubi;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the views of a saved-destination row, including the delete button, and is stored as the
 * tag.
 */
class DestinationViewHolder {
    TextView nameView;
    TextView typeView;
    Button deleteButton;
    final DestinationSearchFragment owner;

    DestinationViewHolder(final DestinationSearchFragment owner) {
        this.owner = owner;
    }
}
