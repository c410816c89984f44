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
class ResetPasswordCallback  implements com.b.a.a.e.a.c_2 {

	final ResetPasswordClickListener clickListener;
	
	ResetPasswordCallback(ResetPasswordClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void a(Object response) {
		onPasswordReset((MessageResponse) response);
	}

	@Override
	public void a(com.b.a.a.c.a.d_2 error) {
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
