/*
 * Handles the reply to the comment request that FeedbackSubmitListener sends, and shows the
 * outcome as a toast on that listener's context. Network failures go to NetworkErrorHandler with
 * the feedback fragment's activity.
 */
package com.obromex.ubi.dialogs;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.ubi.util.NetworkErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackResponseHandler implements RequestListener<String> {
	final FeedbackSubmitListener parent;

	FeedbackResponseHandler(FeedbackSubmitListener parent) {
		this.parent = parent;
	}

	@Override
	public void onRequestSuccess(String response) {
		showResult(response);
	}

	@Override
	public void onRequestFailure(SpiceException error) {
		NetworkErrorHandler.handleError(error, parent.owner.getActivity(), "");
	}

	public void showResult(String result) {
		// These are plain substring tests, checked in order. Any reply containing "success" counts
		// as success, even if it also contains "error". Only the error branch parses JSON: for
		// example, {"error":"Too long"} shows the toast "Too long".
		if (result.contains("success")) {
			
			Toast.makeText(parent.context,
					"Thank you for your feedback!\nWe will review as soon as possible.", Toast.LENGTH_SHORT).show();
		} else if (result.contains("error")) {
			try {
				JSONObject res = new JSONObject(result);
				Toast.makeText(parent.context, res.getString("error"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
			}
				} else {
			// Any reply containing neither word gets this generic message.
			Toast.makeText(parent.context, "Something gone wrong", Toast.LENGTH_SHORT).show();
		}
	}
}
