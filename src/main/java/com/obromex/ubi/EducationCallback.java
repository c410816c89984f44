package com.obromex.ubi;

import com.obromex.dd.networking.response.EducationListResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

/**
 * Callback listener for the education data returned
 * from the server
 */
class EducationCallback  implements com.octo.android.robospice.request.listener.RequestListener {

	final EducationActivity educationActivity;
	
	EducationCallback(EducationActivity activity) {
		educationActivity = activity;
	}

	@Override
	public void onRequestSuccess(Object response) {
		onEducationFetched((EducationListResponse) response);
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
		// The error's own message is passed on to the shared handler.
		NetworkErrorHandler.handleError(error, educationActivity, error.getMessage());
	}
	
	/**
	 * Refresh the education screen once the response has arrived
	 * @param response the object returned from the server
	 */
	public void onEducationFetched(EducationListResponse response) {
		// The response content is not read here. The screen is refreshed whenever any response
		// arrives.
		educationActivity.refreshContent();
	}
}
