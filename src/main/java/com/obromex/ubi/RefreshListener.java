/*
 * Swipe-to-refresh handler that reloads health data through the fragment's loadData, which turns
 * the spinner back on.
 */
package com.obromex.ubi;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	
	final VehicleHealthFragment fragment;
	
	RefreshListener(VehicleHealthFragment f) {
		this.fragment = f;
	}

	@Override
	public void onRefresh() {
		fragment.loadData();
	}

}
