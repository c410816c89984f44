package com.obromex.ubi.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.obromex.dd.networking.model.TripCategory;

class TripTagItemClickListener implements AdapterView.OnItemClickListener {
	final TripTagListDialog owner;
	final android.support.v4.app.FragmentManager fragmentManager;

	TripTagItemClickListener(TripTagListDialog owner, android.support.v4.app.FragmentManager fragmentManager) {
		this.owner = owner;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes owner.tags directly, and that list has had its protected categories
		// removed, so rows must follow its order.
		TripTagDialog newFragment = new TripTagDialog(owner, ((TripCategory) owner.tags.get(position)));
		newFragment.show(fragmentManager, "Edit Tag");
	}

}
