package com.obromex.ubi.dialogs;

import com.obromex.dd.networking.model.TripCategory;

/**
 * category may be null when Save is pressed with nothing selected.
 */
public interface TagSelectionListener {
   void onTagSelected(TripCategory category);
}
