/*
 * Signs a device in by registration code. A click hides any old error, disables the button and
 * hands the trimmed code to RegisterTask, whose work runs off the main thread and calls back into
 * this activity: submitCode sends the code with regId, and storeRegistrationId saves the token.
 * showError re-enables the button so another code can be tried, and onRegistered leaves the
 * screen. The state shared with the rest of the app is the default preferences, where auth_key and
 * gcm_token are stored.
 */
package com.obromex.receivers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obromex.dd.networking.request.RegisterRequest;
import com.obromex.dd.networking.response.DriverResponse;
import com.obromex.telkomsel.R;
import com.obromex.ubi.HomeActivity;
import com.obromex.ubi.WelcomeActivity;
import com.obromex.ubi.util.DeviceType;

/**
 * Signs a device in with the registration code its fleet manager handed out, instead of a login
 * and password. RegisterTask gets the push registration id from GCM, submits the code with it and
 * stores the id once the server has taken the code.
 */
public class RegisterByCodeActivity extends Activity implements View.OnClickListener {

    GoogleCloudMessaging gcm;
    Context context;
    /**
     * Filled from GCM by RegisterTask before submitCode sends it together with the code.
     */
    String regId;
    String senderId = "YOUR_GCM_SENDER_ID";

    private SharedPreferences prefs;
    private EditText codeField;
    private Button submitButton;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_by_code);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        codeField = (EditText) findViewById(R.id.editCode);
        errorText = (TextView) findViewById(R.id.tvError);
        submitButton = (Button) findViewById(R.id.btnRegister);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        errorText.setVisibility(View.GONE);
        // Stays disabled until showError, so a second tap cannot start a second task while one is
        // running.
        submitButton.setEnabled(false);
        new RegisterTask(this, codeField.getText().toString().trim()).execute();
    }

    /**
     * Runs on RegisterTask's thread. The reply is stored as a sign-in's is; a refused code throws
     * with the server's message.
     */
    void submitCode(String code) throws Exception {
        // A blocking network call, which is why it runs only on the task's thread.
        DriverResponse response = (DriverResponse) new RegisterRequest(code, regId).execute();
        // A reply without a driver means the code was refused; its errors then hold the message
        // passed to the exception.
        if (response.getDriver() == null) {
            throw new RegisterException(this, response.getErrors().getMessage());
        }
        // Only the auth_key is kept from the reply; it is what LocationService checks to decide
        // whether anyone is signed in.
        prefs.edit().putString("auth_key", response.getDriver().getAuthKey()).commit();
    }

    void storeRegistrationId(Context context, String regId) {
        // Written to the default preferences of the given context under gcm_token; commit blocks
        // until the value is saved.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("gcm_token", regId).commit();
    }

    void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        submitButton.setEnabled(true);
    }

    /**
     * Goes on as a sign-in does: the welcome pages the first time, else the home screen.
     */
    void onRegistered() {
        // Runs only after submitCode has stored the auth_key.
        DeviceType.initialize(getApplicationContext());
        // welcome_screen defaults to true, so a device that never stored it is shown the welcome
        // pages.
        if (prefs.getBoolean("welcome_screen", true)) {
            startActivity(new Intent(this, WelcomeActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // Finishing removes the code form, so going back does not return to it.
        finish();
    }
}
