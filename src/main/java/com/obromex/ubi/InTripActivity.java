/*
 * Full-screen notice shown during a trip, with a frame animation and a dark status bar. onCreate
 * records in preferences that the screen was shown. Each resume checks the "inTripNow" flag: if no
 * trip is running the screen closes, opening HomeActivity first unless the intent said it was
 * opened from the app. The "not driving" button ends the trip through DeviceType.finishTrip, and
 * the take-to-app link leaves the same way as the no-trip case.
 */
package com.obromex.ubi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obromex.telkomsel.R;
import com.obromex.ubi.util.DeviceType;

public class InTripActivity extends Activity implements View.OnClickListener {


    private boolean openedFromApp = false;
    private ImageView animationView;
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_trip);

        getActionBar().hide();
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.in_trip_activity_black));
        }

        if (getIntent() != null) {
            // Defaults to false, so an intent without the extra leads to HomeActivity when the
            // screen closes.
            openedFromApp = getIntent().getBooleanExtra("openedfromapp", false);
        }

        animationView = (ImageView) findViewById(R.id.imgAnimation);
        ((Button) findViewById(R.id.btnNotDriving)).setOnClickListener(this);
        TextView takeToApp = (TextView) findViewById(R.id.tvTakeToApp);
        takeToApp.setOnClickListener(this);
        takeToApp.setText(Html.fromHtml(getString(R.string.take_to_app)));

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putBoolean("intripscreenshown", true).commit();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so coming back after the trip has ended closes the screen
        // instead of showing a stale animation.
        if (!preferences.getBoolean("inTripNow", false)) {

            if (!openedFromApp) {
                startActivity(new Intent(this, HomeActivity.class));
            }
            finish();

        } else {

            // The view's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable frameAnimation =
                    (AnimationDrawable) animationView.getBackground();
            frameAnimation.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        AnimationDrawable frameAnimation =
                (AnimationDrawable) animationView.getBackground();
        // Stopped on each pause to match the start in onResume.
        frameAnimation.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNotDriving:
                DeviceType.finishTrip(this, new InTripFinishObserver(this));
                break;
            case R.id.tvTakeToApp:
                if (!openedFromApp) {
                    startActivity(new Intent(this, HomeActivity.class));
                }
                finish();
                break;
        }
    }

}
