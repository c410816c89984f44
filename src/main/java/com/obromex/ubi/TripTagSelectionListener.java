/*
 * Applies a tag chosen in the tag dialog to one trip row. It records the tag as the fragment's
 * selectedCategory, saves it for the trip through the fragment, and recolours and relabels that
 * row's tag button directly; the trip and holder come from the parent TripItemTagClickListener.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.model.TripCategory;
import com.obromex.ubi.dialogs.TagSelectionListener;

class TripTagSelectionListener implements TagSelectionListener {
    final TripItemTagClickListener parentListener;

    TripTagSelectionListener(TripItemTagClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onTagSelected(TripCategory tripCategory) {
        parentListener.adapter.fragment.selectedCategory = tripCategory;

        parentListener.adapter.fragment.saveTripCategory(tripCategory, parentListener.trip);
        parentListener.holder.tagButton.setBackgroundColor(tripCategory.getColor());
        parentListener.holder.tagButton.setText(tripCategory.getName());
    }
}
