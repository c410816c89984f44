package com.obromex.ubi;

import android.text.TextUtils;

import com.obromex.dd.networking.model.Geofence;
import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.dd.networking.response.VehicleLimitsResponse;
import com.obromex.ubi.util.GeofenceDrawer;
import com.obromex.ubi.util.NetworkErrorHandler;

import java.util.ArrayList;

/**
 * Callback listener for {@code VehicleLimitsResponse} data.
 */
class ArrivalRouteCallback  implements com.octo.android.robospice.request.listener.RequestListener {

	final DriversLocationsActivity locationsActivity;
	
	ArrivalRouteCallback(DriversLocationsActivity activity) {
		locationsActivity = activity;
	}
	
	@Override
	public void onRequestSuccess(Object response) {
		drawArrivalRoute((VehicleLimitsResponse) response);
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
		// Network errors go to the shared handler with an empty message.
		NetworkErrorHandler.handleError(error, locationsActivity, "");
	}
	
	/**
	 * Draw a circle on the map for each arrival destination in the response
	 * @param response a {@code VehicleLimitsResponse} object containing the vehicle's limits
	 */
	@SuppressWarnings("unchecked")
	public void drawArrivalRoute(VehicleLimitsResponse response){
		 // A non-empty error message stops all drawing.
		 if (!TextUtils.isEmpty(response.getErrors().getMessage())){
			 return;
		 }
		 
		 // Only limits keyed "arrival_destination" are drawn. All other keys are skipped.
		 for(VehicleLimit limit : (ArrayList<VehicleLimit>) response.getInfo().getLimits()){
			 if(limit.key.equals("arrival_destination")){
				 for(Geofence geofence : (ArrayList<Geofence>) limit.items){
					 // Each item is copied into a new Geofence from its address,
					 // coordinates, radius and type before drawing.
					 GeofenceDrawer.drawCircleGeofence(locationsActivity.googleMap, 
							 new Geofence(geofence.getAddress(), geofence.getLatitude(), 
									 geofence.getLongitude(), geofence.getRadius(), geofence.getType()));
				 }
			 }
		 }
	}
}
