package com.obromex.ubi.dialogs;

import android.view.View;

class TripTagListCloseListener implements View.OnClickListener {
	final TripTagListDialog owner;

	TripTagListCloseListener(TripTagListDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Sends no request and only calls owner.dismiss().
		owner.dismiss();
	}
}
