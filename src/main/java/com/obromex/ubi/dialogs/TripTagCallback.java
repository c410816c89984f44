/*
 * Reports a saved tag. tag is the category being edited, or null for a new one, and colour is a
 * packed ARGB int.
 */
package com.obromex.ubi.dialogs;

import com.obromex.dd.networking.model.TripCategory;

public interface TripTagCallback {
	public void onTagSaved(String tagName, int colour, TripCategory tag);
}
