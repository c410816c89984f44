/*
 * Row click handler for the colour list. It makes the tapped colour the editor's selection and
 * redraws the list so the tick moves to it.
 */
package com.obromex.ubi.dialogs;

import android.view.View;
import android.widget.TextView;

class TripTagColorClickListener implements View.OnClickListener {
	final TripTagColorAdapter adapter;

	TripTagColorClickListener(TripTagColorAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	public void onClick(View view) {
		TextView tv = (TextView) view;
		// The tag holds the Integer colour set in the adapter's getView.
		adapter.owner.selectedColour = ((Integer) tv.getTag());
		adapter.notifyDataSetChanged();
	}
}
