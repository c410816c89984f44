package com.obromex.ubi;

import android.view.View;

/**
 * Click listener for the Start button on the Find My Car screen
 */
class TrackingToggleListener implements View.OnClickListener {
	
	final FindMyCarActivity carActivity;
	
	TrackingToggleListener(FindMyCarActivity activity) {
		carActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Starts tracking when there is no client or locationClient.isConnected() is false. Otherwise it
		// stops tracking.
		if (carActivity.locationClient == null || !carActivity.locationClient.isConnected()) {
			carActivity.routeInfoView.setVisibility(View.GONE);
			carActivity.statusText.setText("Retrieving your current location...");
			carActivity.statusText.setVisibility(View.VISIBLE);
			// Stays disabled until TripRouteCallback handles a route response.
			carActivity.startButton.setEnabled(false);
			// Must run before locationClient.connect(), because locationClient may be null at this
			// point.
			carActivity.setupLocationClient();
			carActivity.locationClient.connect();
			carActivity.tracking = true;
			
		} else {
			carActivity.startButton.setText("Start");
			carActivity.locationClient.disconnect();
			carActivity.tracking = false;
		}
	}
}
