/*
 * Checks the sign-in form before signing in. An empty login field is shaken; otherwise an empty
 * password field is shaken. Only when both are filled does it disable the button, show progress
 * and call signIn.
 */
package com.obromex.ubi;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obromex.telkomsel.R;

class SignInClickListener implements View.OnClickListener {
    final SignInActivity activity;

    SignInClickListener(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    @Override
    public void onClick(View view) {
        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        if(TextUtils.isEmpty(this.activity.loginField.getText())) {
            this.activity.loginField.startAnimation(shake);
        } else if(TextUtils.isEmpty(this.activity.passwordField.getText())) {
            this.activity.passwordField.startAnimation(shake);
        } else {
            // The button stays disabled until a sign-in callback enables it again, on success or
            // on failure.
            this.activity.signInButton.setEnabled(false);
            this.activity.showProgress();
            this.activity.signIn();
        }

    }
}
