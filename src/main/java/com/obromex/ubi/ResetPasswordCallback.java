package com.obromex.ubi;

import android.text.TextUtils;
import android.view.View;

import com.obromex.telkomsel.R;
import com.obromex.dd.networking.response.MessageResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

/**
 * Callback object for the server's acknowledgement that an email was sent.
 * Displays the server's message or the error that was returned.
 */
class ResetPasswordCallback  implements com.octo.android.robospice.request.listener.RequestListener {

	final ResetPasswordClickListener clickListener;
	
	ResetPasswordCallback(ResetPasswordClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onRequestSuccess(Object response) {
		onPasswordReset((MessageResponse) response);
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
		// On network failure the message uses the gray background and the error's own text.
		NetworkErrorHandler.handleError(error, clickListener.passwordActivity, "");
		clickListener.passwordActivity.messageView.setBackgroundResource(R.drawable.rectanle_rounded_gray);
		clickListener.passwordActivity.messageView.setText(error.getMessage());
		clickListener.passwordActivity.showMessage();
	}
	
	/**
	 * If an error message was returned, display it on the screen,
	 * otherwise display an acknowledgement.
	 * @param response an acknowledgement from the server
	 */
	public void onPasswordReset(MessageResponse response) {
		// Made visible first, so both branches below display.
		clickListener.passwordActivity.messageView.setVisibility(View.VISIBLE);
		
		// An empty error message means success: green with the server's message. Otherwise red
		// with the error text.
		if (TextUtils.isEmpty(response.getErrors().getMessage())) {
			clickListener.passwordActivity.messageView.setBackgroundResource(R.drawable.rectanle_rounded_green);
			clickListener.passwordActivity.messageView.setText(response.getMessage());
		} else {
			clickListener.passwordActivity.messageView.setBackgroundResource(R.drawable.rectanle_rounded_red);
			clickListener.passwordActivity.messageView.setText(response.getErrors().getMessage());
		}
		
		// Called on both branches.
		clickListener.passwordActivity.showMessage();
	}
}
