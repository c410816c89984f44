package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.networking.response.MechanicListResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

/**
 * Callback listener for mechanic data returned from the server.
 * Like most of these, also handles network errors.
 */
class MechanicListCallback  implements com.octo.android.robospice.request.listener.RequestListener {
	
	final FindMechanicActivity mechanicActivity;

	MechanicListCallback(FindMechanicActivity activity) {
		mechanicActivity = activity;
	}

	@Override
	public void onRequestSuccess(Object response) {
		onMechanicsLoaded((MechanicListResponse) response);
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
		// On error the progress view is hidden and the list is shown with its previous contents.
		NetworkErrorHandler.handleError(error, mechanicActivity, "");
		mechanicActivity.progressView.setVisibility(View.GONE);
		mechanicActivity.mechanicList.setVisibility(View.VISIBLE);
		mechanicActivity.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Populate the mechanic list and refresh the map markers
	 * @param response an object containing a collection of mechanics returned from the server
	 */
	@SuppressWarnings("unchecked")
	public void onMechanicsLoaded(MechanicListResponse response) {
		// The list is refilled in place rather than replaced, so anything holding this list object
		// sees the new items.
		mechanicActivity.mechanics.clear();
		mechanicActivity.mechanics.addAll(response.getItems());
		
		// Markers are updated before the list is shown and notified.
		mechanicActivity.updateMarkers();
		mechanicActivity.progressView.setVisibility(View.GONE);
		mechanicActivity.mechanicList.setVisibility(View.VISIBLE);
		mechanicActivity.adapter.notifyDataSetChanged();
	}
}
