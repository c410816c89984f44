/*
 * Applies a tag picked in the tag dialog. It records the category on the activity, asks the
 * activity to update the trip's category, and sets the tag label's background colour and text from
 * the category.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.model.TripCategory;
import com.obromex.ubi.dialogs.TagSelectionListener;

class TripTagSelectCallback implements TagSelectionListener {
    final TripTagClickListener owner;

    TripTagSelectCallback(TripTagClickListener listener) {
        owner = listener;
    }

    @Override
    public void onTagSelected(TripCategory category) {
        owner.activity.selectedCategory = category;
        owner.activity.updateTripCategory(category);
        owner.activity.tagLabel.setBackgroundColor(category.getColor());
        owner.activity.tagLabel.setText(category.getName());
    }
}
