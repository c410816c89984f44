/*
 * Forwards clicks on a setting row to NotificationSettingsFragment.onContainerClicked.
 */
package com.obromex.ubi;

import android.view.View;

class SettingsClickListener implements View.OnClickListener{
	final NotificationSettingsFragment fragment;

	SettingsClickListener(NotificationSettingsFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.onContainerClicked(v);
	}
}
