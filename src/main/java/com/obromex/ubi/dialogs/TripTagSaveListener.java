/*
 * Save button of the tag editor. It requires a non-empty name, then stores it on the editor,
 * reports name, selected colour and original category to the editor's listener, and dismisses.
 */
package com.obromex.ubi.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class TripTagSaveListener implements View.OnClickListener {
	final TripTagDialog owner;
	final EditText tagEditText;

	TripTagSaveListener(TripTagDialog owner, EditText tagEditText) {
		this.owner = owner;
		this.tagEditText = tagEditText;
	}

	@Override
	public void onClick(View view) {
		// Only an empty name is refused. A name of spaces passes, and the colour is sent as it
		// stands.
		if (tagEditText.getEditableText().toString().equals("")) {
			Toast.makeText(owner.getActivity(), "You must enter a tag and select a color", Toast.LENGTH_LONG).show();
		} else {
			owner.tagName = tagEditText.getEditableText().toString();
			// listener is non-null only when the editor came from the two-argument constructor.
			// The callback runs before the editor is dismissed.
			owner.listener.onTagSaved(owner.tagName, owner.selectedColour, owner.tag);
			owner.dismiss();
		}
	}
}
