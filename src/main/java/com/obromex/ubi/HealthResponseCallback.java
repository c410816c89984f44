package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.DeviceResponse;

/**
 * Handles the vehicle alerts response for the fragment.
 */
class HealthResponseCallback implements c_2 {
	
	final VehicleHealthFragment fragment;
	
	HealthResponseCallback(VehicleHealthFragment f) {
		this.fragment = f;
	}

	@Override
	public void a(Object result) {
		onHealthDataReceived((DeviceResponse) result);
	}

	@Override
    public void a(d_2 error) {
        // On error only the spinner stops, and the list keeps its previous content.
        fragment.refreshLayout.setRefreshing(false);
    }

	public void onHealthDataReceived(DeviceResponse result) {
        // Binds the data before stopping the spinner.
        fragment.bindHealthData(result);
		fragment.refreshLayout.setRefreshing(false);
	}
	
	
	
}
