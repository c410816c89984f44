package com.obromex.ubi;

import android.os.Bundle;

import com.obromex.telkomsel.R;

public class NotificationSettingActivity extends MainActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, as in the other screens.
        setContentView(R.layout.activity_settings);
        super.onCreate(savedInstanceState);

        setActionBarTitle("NOTIFICATION SETTINGS");

        // A new fragment is added only on a fresh start; recreated from saved state, the restored
        // one stays.
        if (savedInstanceState == null) {
            NotificationSettingsFragment fr = new NotificationSettingsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fr)
                    . commit();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // This is done in onResume so the menu selection is reapplied each time the screen
        // returns.
        selectMenuItem(MenuItem.NOTIFICATION_SETTINGS);

    }

}
