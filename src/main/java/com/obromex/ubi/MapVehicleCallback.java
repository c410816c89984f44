package com.obromex.ubi;

import com.obromex.dd.networking.model.Vehicle;

class MapVehicleCallback implements com.b.a.a.e.a.c_2 {
	final MapActivity activity;
	
	MapVehicleCallback(MapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(Object o) {
		setVehicle((Vehicle) o);
	}
	public void setVehicle(Vehicle vehicle) {
		
		activity.vehicle = vehicle;
	}
	/**
	 * Errors are ignored, so activity.vehicle keeps whatever value it had before.
	 */
	@Override
	public void a(com.b.a.a.c.a.d_2 error) {
		
	}
	
}
