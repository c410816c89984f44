package com.obromex.ubi;

import android.text.Html;
import android.text.TextUtils;

/**
 * Callback listener for the HTML source returned from the
 * server
 */
class HtmlTextCallback  implements com.octo.android.robospice.request.listener.RequestListener {

	final EducationActivity educationActivity;
	
	HtmlTextCallback(EducationActivity activity) {
        educationActivity = activity;
	}

	@Override
	public void onRequestSuccess(Object response) {
		showHtml((String)response);
	}

	/**
	 * Errors are ignored, so contentText keeps its current text.
	 */
	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
	}
	
	/**
	 * Render the data returned from the server as HTML content
	 * @param html the HTML code returned from the server
	 */
	public void showHtml(String html) {
		// A null or empty body leaves the previous text in place.
		if (!TextUtils.isEmpty(html)) {
			educationActivity.contentText.setText(Html.fromHtml(html));
		}
	}
}
