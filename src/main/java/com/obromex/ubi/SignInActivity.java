/*
 * Runs the sign-in screen: a stored auth key skips it entirely; otherwise it builds the form,
 * colours the button from preferences and sets up its fade animations. A sign-in first fetches a
 * push token and stores it in token and under "gcm_token". It then posts the typed credentials
 * with that token through LoginRequest. Requests run on this activity's own SpiceManager, started
 * in onStart and stopped in onDestroy. openMainScreen chooses between the welcome pages and the
 * home screen.
 */
package com.obromex.ubi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.dd.networking.NetworkingService;
import com.obromex.dd.networking.request.GcmTokenLoader;
import com.obromex.dd.networking.request.LoginRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AnimationHelper;
import com.obromex.ubi.util.AppUtils;

/**
 * Sign-in screen. A stored auth key goes straight on to the main screen. Otherwise the sign-in
 * button (SignInClickListener) fetches the push token (SignInTokenCallback), then posts the login
 * (SignInResponseCallback).
 */
public class SignInActivity extends android.support.v4.app.FragmentActivity {
    /**
     * This activity owns its SpiceManager and does not share one with MainActivity, so it has to
     * start and stop it itself.
     */
    com.octo.android.robospice.SpiceManager spiceManager = new com.octo.android.robospice.SpiceManager(NetworkingService.class);
    SharedPreferences prefs;
    Context context;
    /**
     * The progress fade-out; the failure shake starts after it.
     */
    Animation progressAnimation;
    Animation progressFadeIn;
    Animation fieldsFadeIn;
    Animation fieldsFadeOut;

    View loginFields;
    View loginProgress;
    EditText loginField;
    EditText passwordField;
    Button signInButton;
    View errorView;
    /**
     * Holds "" until saveToken runs, and loadDriver sends whatever it holds at call time;
     * saveToken must therefore come first for the login to carry the token.
     */
    String token = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The early return comes before setContentView, so on this path none of the view fields
        // are assigned.
        if (!TextUtils.isEmpty(prefs.getString("auth_key", ""))) {
            openMainScreen();
            finish();
            return;
        }

        setContentView(R.layout.activity_sign_in);
        getActionBar().hide();

        ImageView ivBackground = (ImageView) findViewById(R.id.imageBg);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // The background URI comes from the "login_bg_image" preference and is cached both in
        // memory and on disk.
        ImageLoader.getInstance().displayImage(prefs.getString("login_bg_image", ""), ivBackground, options);

        loginFields = findViewById(R.id.loginFields);
        loginProgress = findViewById(R.id.loginProgress);
        loginField = (EditText) findViewById(R.id.login);
        passwordField = (EditText) findViewById(R.id.password);
        errorView = findViewById(R.id.loginError);

        signInButton = (Button) findViewById(R.id.btnSignIn);
        signInButton.setBackgroundDrawable(AppUtils.createPressedDrawable(prefs.getString("buttons_color", "#f15b2a")));
        // parseColor throws IllegalArgumentException on a malformed stored colour; the catch keeps
        // the button's default text colour in that case.
        try {
            signInButton.setTextColor(Color.parseColor(prefs.getString("buttons_text_color", "#edf1f9")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        signInButton.setOnClickListener(new SignInClickListener(this));
        findViewById(R.id.tvForgotPassword).setOnClickListener(new ForgotPasswordClickListener(this));
        findViewById(R.id.tvRegisterByCode).setOnClickListener(new RegisterByCodeClickListener(this));

        final ProgressBar progressLogging = (ProgressBar) findViewById(R.id.progressLogging);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setDuration(1000);
        progressLogging.startAnimation(rotation);

        // The four fade animations are built once here and reused on every sign-in attempt.
        progressFadeIn = AnimationHelper.fadeIn(this, loginProgress);
        progressAnimation = AnimationHelper.fadeOut(this, loginProgress);
        fieldsFadeIn = AnimationHelper.fadeIn(this, loginFields);
        fieldsFadeOut = AnimationHelper.fadeOut(this, loginFields);
    }

    @Override
    protected void onStart() {
        // The isStarted guard avoids a second start when onStart runs again after onStop, because
        // the manager is stopped only in onDestroy.
        if (!spiceManager.isStarted()) {
            spiceManager.start(this);
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The screen is tracked on every resume, not only on first creation.
        AppUtils.trackScreen(this, "Sign In Screen");
        super.onResume();
    }

    final void showProgress() {
        // An error left over from an earlier attempt is hidden when a new attempt starts.
        errorView.setVisibility(View.GONE);
        loginProgress.setVisibility(View.VISIBLE);
        loginProgress.startAnimation(progressFadeIn);
        loginFields.startAnimation(fieldsFadeOut);
    }

    /**
     * The fields are made visible before their fade-in starts so the animation can be seen.
     */
    final void hideProgress() {
        loginFields.setVisibility(View.VISIBLE);
        loginProgress.startAnimation(progressAnimation);
        loginFields.startAnimation(fieldsFadeIn);
    }

    final void signIn() {
        spiceManager.execute(new GcmTokenLoader(), new SignInTokenCallback(this));
    }

    final void saveToken(String token) {
        this.token = token;
        // commit writes synchronously, so the token is stored before the login request is built.
        prefs.edit().putString("gcm_token", token).commit();
    }

    final void loadDriver() {
        // The credentials are read from the fields at call time, not when the sign-in button was
        // tapped.
        spiceManager.execute(new LoginRequest(loginField.getText().toString(), passwordField.getText().toString(), token),
                new SignInResponseCallback(this));
    }

    /**
     * The welcome pages come first until they have been seen once ("welcome_screen"); they end by
     * coming back here.
     */
    final void openMainScreen() {
        // A missing "welcome_screen" key counts as true, so the welcome pages show until that flag
        // is stored as false.
        if (prefs.getBoolean("welcome_screen", true)) {
            startActivity(new Intent(this, WelcomeActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        overridePendingTransition(R.anim.flip_in, R.anim.flip_out);
    }
}
