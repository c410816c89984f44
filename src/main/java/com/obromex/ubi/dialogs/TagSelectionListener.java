package com.obromex.ubi.dialogs;

import com.obromex.dd.networking.model.TripCategory;

/**
 * Called with the tag picked when Save is pressed.
 */
public interface TagSelectionListener {
   void onTagSelected(TripCategory category);
}
