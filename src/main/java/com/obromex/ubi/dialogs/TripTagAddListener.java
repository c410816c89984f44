/*
 * Add button of the tag list. It opens a tag editor with no category, which the editor treats as a
 * new tag. Saving there calls the list dialog's onTagSaved, which sends a create request.
 */
package com.obromex.ubi.dialogs;

import android.view.View;

class TripTagAddListener implements View.OnClickListener {
	final TripTagListDialog owner;
	final android.support.v4.app.FragmentManager fragmentManager;

	TripTagAddListener(TripTagListDialog owner, android.support.v4.app.FragmentManager fragmentManager) {
		this.owner = owner;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void onClick(View view) {
		// The list dialog is passed as the TripTagCallback, and a null tag marks this as a new
		// tag.
		TripTagDialog newFragment = new TripTagDialog(owner, null);
		newFragment.show(fragmentManager, "Add");
	}
}
