/*
 * Handles the driver response that ends sign-in. On success with a driver, it stores the driver's
 * auth key under "auth_key" in the activity's preferences, opens the main screen and closes
 * sign-in. On failure, it hides progress, picks an error message to show, and shakes the fields.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.obromex.dd.networking.response.DriverResponse;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.DeviceType;
import com.obromex.ubi.util.NetworkErrorHandler;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class SignInResponseCallback implements RequestListener<DriverResponse> {
    final SignInActivity activity;

    SignInResponseCallback(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    /**
     * The button is enabled again even when no driver comes back, and the screen then stays open
     * with its progress hidden.
     */
    public void onRequestSuccess(DriverResponse response) {
        // DeviceType is initialised with the application context first, whether or not a driver
        // came back.
        DeviceType.initialize(activity.getApplicationContext());
        this.activity.signInButton.setEnabled(true);
        if(response.getDriver() != null) {
            SharedPreferences.Editor editor = this.activity.prefs.edit();
            editor.putString("auth_key", response.getDriver().getAuthKey());
            // commit writes synchronously, so the key is stored before the main screen opens.
            editor.commit();
            this.activity.openMainScreen();
            this.activity.finish();
        } else {
            this.activity.hideProgress();
        }

    }

    public void onRequestFailure(SpiceException exception) {
        this.activity.hideProgress();
        // NetworkErrorHandler sees the exception first; the code below then decides which message
        // and error view to show.
        NetworkErrorHandler.handleErrorWithToast(exception, activity, "");

        // The cause's message is read as JSON. Code 401 shows errorView, and any other code hides
        // it and shows the server's message.
        try {
            JSONObject json = new JSONObject(exception.getCause().getMessage());
            if(json.getInt("code") == 401) {
                this.activity.errorView.setVisibility(View.VISIBLE);
            } else {
                this.activity.errorView.setVisibility(View.GONE);
                Toast.makeText(activity.context, json.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Reached when the cause's message is not JSON or lacks "code" or "message", so the
            // raw message is shown instead.
            this.activity.errorView.setVisibility(View.GONE);
            Toast.makeText(activity.context, exception.getCause().getMessage(), Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            // Reached when there is nothing to read, for example an exception without a cause, so
            // a fixed text is shown.
            this.activity.errorView.setVisibility(View.GONE);
            Toast.makeText(activity.context, "Unknown error. Please, try again later", Toast.LENGTH_LONG).show();
        }

        this.activity.signInButton.setEnabled(true);
        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        // The shake waits out the progress animation. For example, a 300 ms progress animation
        // delays the shake by 300 ms.
        shake.setStartOffset(activity.progressAnimation.getDuration());
        activity.passwordField.startAnimation(shake);
        activity.loginField.startAnimation(shake);
        // errorView shakes only when the 401 branch made it visible.
        if(activity.errorView.getVisibility() == View.VISIBLE) {
            activity.errorView.startAnimation(shake);
        }

    }
}
