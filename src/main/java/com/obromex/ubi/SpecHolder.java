package com.obromex.ubi;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the views of a saved-destination row, including the delete button, and is stored as the
 * tag.
 */
class SpecHolder {
    TextView nameView;
    TextView typeView;
    Button deleteButton;
    final DestinationSearchFragment owner;

    SpecHolder(final DestinationSearchFragment owner) {
        this.owner = owner;
    }
}
