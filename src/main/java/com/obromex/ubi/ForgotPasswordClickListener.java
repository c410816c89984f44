/*
 * Opens ForgotPasswordActivity from the sign-in screen and swaps the default activity transition
 * for the flip_in and flip_out animations. overridePendingTransition has to follow startActivity
 * to apply to that transition.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.telkomsel.R;

class ForgotPasswordClickListener implements View.OnClickListener {
    final SignInActivity activity;

    ForgotPasswordClickListener(SignInActivity signInActivity) {
        activity = signInActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ForgotPasswordActivity.class));
        activity.overridePendingTransition(R.anim.flip_in, R.anim.flip_out);
    }
}
