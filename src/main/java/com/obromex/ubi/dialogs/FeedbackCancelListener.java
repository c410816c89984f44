/*
 * Negative button of the feedback dialog. It cancels the dialog, so no comment request is sent.
 */
package com.obromex.ubi.dialogs;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnClickListener {
	final FeedbackDialog owner;

	FeedbackCancelListener(FeedbackDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel the dialog
		dialog.cancel();
	}
}
