/*
 * Opens the register-by-code screen from sign-in with a flip transition; because sign-in is not
 * finished, Back returns to it.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.receivers.RegisterByCodeActivity;
import com.obromex.telkomsel.R;

class RegisterByCodeClickListener implements View.OnClickListener {
    final SignInActivity activity;

    RegisterByCodeClickListener(SignInActivity signInActivity) {
        activity = signInActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, RegisterByCodeActivity.class));
        activity.overridePendingTransition(R.anim.flip_in, R.anim.flip_out);
    }
}
