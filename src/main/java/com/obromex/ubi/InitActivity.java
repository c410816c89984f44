/*
 * Startup screen that settles on a client id and fetches that client's info before the rest of the
 * app runs. onCreate sets up the image loader, stores a fixed client id in preferences, fills the
 * field with the saved id and starts CallSaverService in its idle state. If an id is already
 * saved, the fields are hidden and connectClient runs at once; otherwise the user submits one
 * through InitClickListener. connectClient shows the loading view and sends an InfoRequest on this
 * activity's own SpiceManager, whose reply goes to InitCallback, and showFields brings the input
 * back. The manager is started in onStart and stopped in onDestroy.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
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
import com.obromex.receivers.CallSaverService;
import com.obromex.dd.networking.NetworkingService;
import com.obromex.dd.networking.request.InfoRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

public class InitActivity extends FragmentActivity {

    SharedPreferences preferences;

    EditText clientIdField;
    View loadingView;
    TextView progressText;
    TextView errorText;
    View fieldsView;
    Animation loadingFadeIn;
    Animation loadingFadeOut;
    Animation fieldsFadeIn;
    Animation fieldsFadeOut;
    /**
     * Error text for a failed client-id lookup.
     */
    String clientIdError = "Client ID not found or server is unavailable";
    String clientId;

    /**
     * Request manager owned by this activity and bound to NetworkingService, separate from the one
     * used by the MainActivity screens.
     */
    protected com.octo.android.robospice.SpiceManager networkClient = new com.octo.android.robospice.SpiceManager(NetworkingService.class);
    private com.octo.android.robospice.request.listener.RequestListener clientIdCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_init);
        getActionBar().hide();

        // setup imageloader
        if (!ImageLoader.getInstance().isInited()) {
            // initialize the image loader with a default configuration
            com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext()).build();
            ImageLoader.getInstance().init(config);
        }
        // Save client id
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Whenever the helper reports the literal as non-empty, it replaces any stored client id,
        // so the lookup below reads that value.
        if (!AppUtils.isEmptyOrNull("telkomsel")){
            preferences.edit().putString("clientId", "telkomsel").commit();
        }

        clientId = preferences.getString("clientId", "");


        ImageView background = (ImageView) findViewById(R.id.imageBg);
        DisplayImageOptions bgOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(
                preferences.getString("login_bg_image", ""),
                background, bgOptions);

        // Set up references
        fieldsView = findViewById(R.id.llFields);
        loadingView = findViewById(R.id.rlProgress);
        errorText = (TextView) findViewById(R.id.tvError);
        progressText = ((TextView) findViewById(R.id.tvProgress));
        clientIdField = (EditText) findViewById(R.id.editClientId);

        // Setup animations
        loadingFadeIn = fadeInAnimation(loadingView);
        loadingFadeOut = fadeOutAnimation(loadingView);
        fieldsFadeIn = fadeInAnimation(fieldsView);
        fieldsFadeOut = fadeOutAnimation(fieldsView);
        // Set current values
        clientIdField.setText(clientId);


        // Setup client id callback
        initCallback();

        // Start call saver service in idle state
        Intent startServiceIntent = new Intent(this, CallSaverService.class);
        // Starts the service with the idle telephony state as its action extra.
        startServiceIntent.putExtra("action", TelephonyManager.EXTRA_STATE_IDLE);
        startService(startServiceIntent);

        // Get client info automatically if we have one
        if (!clientId.equals("")) {
            fieldsView.setVisibility(View.GONE);
            connectClient(clientId);
        }

        Button continueButton = (Button) findViewById(R.id.btnSubmit);
        final ProgressBar progressLogging = (ProgressBar) findViewById(R.id.progressLogging);
        Animation rotateAnimation = AnimationUtils.loadAnimation(InitActivity.this, R.anim.rotate);
        rotateAnimation.setDuration(1000);
        // The rotation lasts one second per cycle.
        progressLogging.startAnimation(rotateAnimation);
        continueButton.setOnClickListener(new InitClickListener(this));

    }

    private void initCallback() {
        clientIdCallback = new InitCallback(this);
    }

    /**
     * Keeps the id in the field before the request is sent, shows the loading view, and passes the
     * request to the callback created in initCallback.
     */
    void connectClient(String clientId) {
        // save client id
        this.clientId = clientId;

        // update and show progress
        showLoading();

        // request our basic client info
        networkClient.execute(new InfoRequest(clientId), clientIdCallback);

    }

    @Override
    protected void onStart() {
        // onStart runs each time the screen becomes visible, so the manager is started only if it
        // is not already running.
        if( !networkClient.isStarted() ) {
            networkClient.start(this);
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if ( networkClient.isStarted() ) networkClient.shouldStop();
        super.onDestroy();
    }


    /**
     * The fade-in and fade-out builders pass the same view to VisibilityAnimationListener but with
     * opposite flags.
     */
    private Animation fadeInAnimation(View v){
        Animation a = AnimationUtils.loadAnimation(InitActivity.this, android.R.anim.fade_in);
        a.setAnimationListener(new VisibilityAnimationListener(this, v, false));
        return a;
    }
    private Animation fadeOutAnimation(View v){
        Animation a = AnimationUtils.loadAnimation(InitActivity.this, android.R.anim.fade_out);
        a.setAnimationListener(new VisibilityAnimationListener(this, v, true));
        return a;
    }

    private void showLoading(){

        // Animations run only when the loading view is GONE, so repeated connect attempts while it
        // is showing do not restart them.
        if(loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimation(loadingFadeIn);
            fieldsView.startAnimation(fieldsFadeOut);
        }
    }

    final void showFields(){
        // The fields are made visible before fading in, and the loading view is faded out,
        // reversing showLoading.
        fieldsView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(loadingFadeOut);
        fieldsView.startAnimation(fieldsFadeIn);
    }
}
