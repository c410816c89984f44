/*
 * Shows progress, then sends the typed email in an EmailRequest. ResetPasswordCallback receives
 * this listener so it can reach passwordActivity and show the result.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.networking.request.EmailRequest;

/**
 * Click listener for the send button on the
 * email reset screen
 */
class ResetPasswordClickListener implements View.OnClickListener {
	
	final ForgotPasswordActivity passwordActivity;
	
	ResetPasswordClickListener(ForgotPasswordActivity activity) {
		passwordActivity = activity;
	}

	
	@Override
	public void onClick(View v) {
		passwordActivity.showProgress();
		passwordActivity.serviceHelper.execute(new EmailRequest(passwordActivity.emailField.getText().toString()),
				new ResetPasswordCallback(this));
	}
}
