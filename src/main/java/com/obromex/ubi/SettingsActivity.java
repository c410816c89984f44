package com.obromex.ubi;

import android.os.Bundle;

import com.obromex.telkomsel.R;

/**
 * Opens the profile screen by placing a ProfileFragment in the content frame.
 */
public class SettingsActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base setup already runs with it in
        // place.
        setContentView(R.layout.activity_settings);
        super.onCreate(savedInstanceState);
        setActionBarTitle("PROFILE");

        ProfileFragment profileFragment = new ProfileFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, profileFragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        selectMenuItem(MenuItem.PROFILE);
    }
}
