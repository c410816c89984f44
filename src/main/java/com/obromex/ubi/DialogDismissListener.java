/*
 * Dismisses the dialog whenever any of its buttons is clicked, whatever the value of which.
 */
package com.obromex.ubi;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final MarkAllReadListener owner;
	
	DialogDismissListener(MarkAllReadListener newOwner) {
		owner = newOwner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
