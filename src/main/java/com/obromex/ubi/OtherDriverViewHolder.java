/*
 * Keeps the fragment it was made for and the row's name view, which the adapter sets after
 * creating the holder.
 */
package com.obromex.ubi;

import android.widget.TextView;

/**
 * Caches the name view of an other-driver row. OtherDriversAdapter keeps it in the row's tag.
 */
class OtherDriverViewHolder {
	final NotificationSettingsFragment fragment;
	
	
	OtherDriverViewHolder(NotificationSettingsFragment fragment){
		this.fragment=fragment;
	}
	
	public TextView nameView;
}
