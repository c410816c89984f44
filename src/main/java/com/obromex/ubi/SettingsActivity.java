package com.obromex.ubi;

import android.os.Bundle;

import com.obromex.telkomsel.R;

/**
 * Opens the profile screen: the account summary in the content frame, from which the profile form
 * is pushed.
 */
public class SettingsActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base setup already runs with it in
        // place.
        setContentView(R.layout.activity_settings);
        super.onCreate(savedInstanceState);
        setActionBarTitle("PROFILE");

        // Recreated from saved state, the restored fragment stays.
        if (savedInstanceState == null) {
            AccountSettingsFragment accountFragment = new AccountSettingsFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, accountFragment)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        selectMenuItem(MenuItem.PROFILE);
    }
}
