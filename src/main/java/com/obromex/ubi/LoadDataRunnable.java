/*
 * Runnable that calls the fragment's loadData; onResume posts it with a short delay.
 */
package com.obromex.ubi;

class LoadDataRunnable implements Runnable {
	
	final VehicleHealthFragment fragment;
	
	LoadDataRunnable(VehicleHealthFragment f) {
		this.fragment = f;
	}

	@Override
	public void run() {
		fragment.loadData();
	}
	
}
