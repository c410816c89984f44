/*
 * Forwards clicks on a setting row to OtherDriverSettingsFragment.onContainerClicked.
 */
package com.obromex.ubi;

import android.view.View;

class OtherDriverClickListener implements View.OnClickListener{
	final OtherDriverSettingsFragment fragment;

	OtherDriverClickListener(OtherDriverSettingsFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.onContainerClicked(v);
	}
}
