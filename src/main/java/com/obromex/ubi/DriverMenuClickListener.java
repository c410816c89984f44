/*
 * Click handler that toggles the host DriverActivity's driverMenu; the cast fails if the
 * fragment's activity is not a DriverActivity.
 */
package com.obromex.ubi;

import android.view.View;

class DriverMenuClickListener implements View.OnClickListener {
	
	final VehicleHealthFragment fragment;
	
	DriverMenuClickListener(VehicleHealthFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		((DriverActivity) fragment.getActivity()).driverMenu.toggle();
	}

}
