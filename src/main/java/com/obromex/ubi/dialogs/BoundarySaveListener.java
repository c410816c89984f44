/*
 * Save button handler. It writes the typed text straight into the owner's DirectionFilter, then
 * passes the same text to the owner's listener if one is set, and closes the dialog.
 */
package com.obromex.ubi.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class BoundarySaveListener implements View.OnClickListener {
	final BoundaryNameDialog owner;
	final EditText nameField;
	final Dialog dialog;

	BoundarySaveListener(BoundaryNameDialog owner, EditText nameField, Dialog dialog) {
		this.owner = owner;
		this.nameField = nameField;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// No check is made here, so an empty name is stored. The next time the dialog opens, it
		// shows the numbered default.
		owner.boundary.setLabel(nameField.getText().toString());
		if (owner.listener != null) {
			owner.listener.onNameSet(nameField.getText().toString());
		}
		dialog.dismiss();
	}
}
