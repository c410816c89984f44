/*
 * Holds the title view of the main screen, with a reference to its MainActivity.
 */
package com.obromex.ubi;

import android.widget.TextView;

class MainViewHolder {
	final MainActivity activity;
	MainViewHolder(MainActivity activity){
		this.activity=activity;
	}
	public TextView titleView;

}
