/*
 * Shows a password-reset screen. onCreate inflates the layout, hides the action bar, takes a
 * background image URL and button colours from the default shared preferences, wires the submit
 * and back buttons to listener objects given this activity, spins the progress bar and builds four
 * fade animations. A SpiceManager bound to NetworkingService is started in onStart and asked to
 * stop in onDestroy. showProgress and showMessage swap the form and progress views with those
 * animations, so they need onCreate to have run first.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.dd.networking.NetworkingService;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AnimationHelper;
import com.obromex.ubi.util.AppUtils;

public class ForgotPasswordActivity extends android.support.v4.app.FragmentActivity {
    /**
     * Built with the activity, but it cannot start until onStart supplies a Context.
     */
    com.octo.android.robospice.SpiceManager serviceHelper = new com.octo.android.robospice.SpiceManager(NetworkingService.class);
    SharedPreferences preferences;
    Animation progressFadeIn;
    Animation progressFadeOut;
    Animation fieldsFadeIn;
    Animation fieldsFadeOut;

    View loginFields;
    View loginProgress;
    EditText emailField;
    TextView messageView;

    public ForgotPasswordActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getActionBar().hide();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView ivBackground = (ImageView) findViewById(R.id.imageBg);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // With no stored URL the empty default is passed to the loader.
        ImageLoader.getInstance().displayImage(preferences.getString("login_bg_image", ""), ivBackground, options);

        loginFields = findViewById(R.id.loginFields);
        loginProgress = findViewById(R.id.loginProgress);
        emailField = (EditText) findViewById(R.id.email);
        messageView = (TextView) findViewById(R.id.tvMessage);

        Button btn = (Button) findViewById(R.id.btnSubmit);
        // The orange default applies only when the preference key is absent.
        btn.setBackgroundDrawable(AppUtils.createPressedDrawable(preferences.getString("buttons_color", "#f15b2a")));
        // Color.parseColor throws on a malformed stored colour, and the catch then leaves the
        // button's default text colour in place.
        try {
            btn.setTextColor(Color.parseColor(preferences.getString("buttons_text_color", "#edf1f9")) );
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((Button) findViewById(R.id.btnBackToLogin)).setOnClickListener(new FinishActivityListener(this));

        final ProgressBar progressLogging = (ProgressBar) findViewById(R.id.progressLogging);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Sets one full rotation to last 1000 ms, whatever the XML resource says.
        rotation.setDuration(1000);
        progressLogging.startAnimation(rotation);

        btn.setOnClickListener(new ResetPasswordClickListener(this));

        // Built once here and reused on each call to showProgress or showMessage.
        progressFadeIn = AnimationHelper.fadeIn(this, loginProgress);
        progressFadeOut = AnimationHelper.fadeOut(this, loginProgress);

        fieldsFadeIn = AnimationHelper.fadeIn(this, loginFields);
        fieldsFadeOut = AnimationHelper.fadeOut(this, loginFields);
    }

    @Override
    protected void onStart() {
        // onStart runs each time the screen returns to the foreground, so the check avoids a
        // second start.
        if (!serviceHelper.isStarted()) {
            serviceHelper.start(this);
        }

        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (serviceHelper.isStarted()) {
            // Stopped only here, not in onStop, so the manager stays started while the screen is
            // in the background.
            serviceHelper.shouldStop();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition for the back press.
        overridePendingTransition(R.anim.flip_in, R.anim.flip_out);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so each return to the screen is tracked again.
        AppUtils.trackScreen(this, "Forgot your password Screen");
        super.onResume();
    }

    final void showProgress() {
        // The progress view is made visible before its fade-in so the animation can be seen. The
        // form fades out but keeps its visibility.
        loginProgress.setVisibility(View.VISIBLE);
        loginProgress.startAnimation(progressFadeIn);
        loginFields.startAnimation(fieldsFadeOut);
    }

    final void showMessage() {
        loginProgress.startAnimation(progressFadeOut);
        loginFields.startAnimation(fieldsFadeIn);
        // The message appears at once, without an animation.
        messageView.setVisibility(View.VISIBLE);
    }
}
