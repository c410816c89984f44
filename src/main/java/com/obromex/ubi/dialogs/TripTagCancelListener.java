/*
 * Cancel button of the tag editor. It dismisses without calling the callback.
 */
package com.obromex.ubi.dialogs;

import android.view.View;

class TripTagCancelListener implements View.OnClickListener {
	final TripTagDialog owner;

	TripTagCancelListener(TripTagDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dismiss();
	}
}
