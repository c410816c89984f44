package com.obromex.ubi;

import android.view.View;

import com.obromex.telkomsel.R;

/**
 * Click listener for the back button on the
 * email reset screen
 */
class FinishActivityListener implements View.OnClickListener {
	
	final ForgotPasswordActivity passwordActivity;
	
	FinishActivityListener(ForgotPasswordActivity activity) {
		passwordActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		passwordActivity.finish();
		// Called right after finish so the flip animation plays on exit.
		passwordActivity.overridePendingTransition(R.anim.flip_in, R.anim.flip_out);	
	}
}
