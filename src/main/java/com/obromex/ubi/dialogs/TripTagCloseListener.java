/*
 * Close icon of the tag editor. It dismisses without saving.
 */
package com.obromex.ubi.dialogs;

import android.view.View;

class TripTagCloseListener implements View.OnClickListener {
	final TripTagDialog owner;

	TripTagCloseListener(TripTagDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dismiss();
	}
}
