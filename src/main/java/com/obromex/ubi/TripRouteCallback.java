/*
 * Handles the route result on the find-my-car screen. On success it takes the first route leg,
 * decodes every step's polyline into carActivity.routePoints, shows distance and duration, draws
 * the route and switches the button to Stop. On a server error message or a network failure it
 * hides the route info, shows the error, resets the button to Start and disconnects a connected
 * location client. The start button, which TrackingToggleListener disables while locating, is
 * re-enabled on each of these paths.
 */
package com.obromex.ubi;

import android.text.TextUtils;
import android.view.View;

import com.obromex.dd.networking.model.RouteLeg;
import com.obromex.dd.networking.model.RouteSegment;
import com.obromex.dd.networking.response.RouteLegsResponse;
import com.obromex.ubi.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

class TripRouteCallback implements com.octo.android.robospice.request.listener.RequestListener {
	
	final FindMyCarActivity carActivity;

	TripRouteCallback(FindMyCarActivity activity) {
		carActivity = activity;
	}

	@Override
	public void onRequestSuccess(Object response) {
		onRouteLoaded((RouteLegsResponse) response);
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
		// On network failure the route info is hidden and the error text shown. The client is
		// stopped only if it exists and isConnected() is true.
		carActivity.routeInfoView.setVisibility(View.GONE);
		carActivity.statusText.setText(error.getMessage());
		carActivity.statusText.setVisibility(View.VISIBLE);
		carActivity.startButton.setText("Start");
		if (carActivity.locationClient != null && carActivity.locationClient.isConnected()) {
			carActivity.locationClient.disconnect();
		}
		carActivity.startButton.setEnabled(true);
	}
	
	public void onRouteLoaded(RouteLegsResponse response) {
		
		// An empty errors message means success; any text in it is handled as a failure.
		if (TextUtils.isEmpty(response.getErrors().getMessage())) {
		
			// Only the first leg is used. Its distance value goes to the meter conversions below,
			// while duration keeps the server's display text.
			long distance = ((RouteLeg)response.getItems().get(0)).getDistance().getValue();
			String duration = ((RouteLeg)response.getItems().get(0)).getDuration().getText();
			ArrayList<RouteSegment> steps = ((RouteLeg)response.getItems().get(0)).getSteps();
			
			// The list is cleared first, so a new route replaces the previous points instead of
			// extending them. Each step's decoded points are appended in step order.
			carActivity.routePoints.clear();
			for (int i = 0; i < steps.size(); i++) {
				String encodedPoints = steps.get(i).getPolyline().getPoints();
				carActivity.routePoints.addAll(carActivity.decodeRoutePoints(encodedPoints));
			}
			
			DecimalFormat df = new DecimalFormat("0.00");
			// Units default to miles when unitsOfMeasure is unset, and any other stored value
			// shows km. The pattern "0.00" keeps two decimals, so a converted 1.5 shows as 1.50.
			if (carActivity.preferences.getString("unitsOfMeasure", "mile").equals("mile")) {
				carActivity.distanceText.setText("" + df.format(AppUtils.metersToMiles(distance)));
				carActivity.distanceUnitText.setText("Miles");
			} else {
				carActivity.distanceText.setText("" + df.format(AppUtils.metersToKilometers(distance)));
				carActivity.distanceUnitText.setText("km");
			}
			
			carActivity.timeText.setText("Time: " + duration);
			
			// routePoints is fully refilled before drawRoute is called.
			carActivity.drawRoute();
			carActivity.startButton.setText("Stop");
			carActivity.routeInfoView.setVisibility(View.VISIBLE);
			carActivity.statusText.setVisibility(View.GONE);
		} else {
			carActivity.routeInfoView.setVisibility(View.GONE);
			carActivity.statusText.setText(response.getErrors().getMessage());
			carActivity.statusText.setVisibility(View.VISIBLE);
			carActivity.startButton.setText("Start");
			// This is the same teardown as onRequestFailure, so location updates stop when the
			// server reports an error.
			if (carActivity.locationClient != null && carActivity.locationClient.isConnected()) {
				carActivity.locationClient.disconnect();
			}
		}
		carActivity.startButton.setEnabled(true);
	}
}
