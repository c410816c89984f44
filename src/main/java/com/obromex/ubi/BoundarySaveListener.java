/*
 * After a name is entered, labels the button Saving... and asks the activity to save its
 * geofences.
 */
package com.obromex.ubi;

import com.obromex.ubi.dialogs.NameListener;

class BoundarySaveListener implements NameListener {
	final GeofenceActivity activity;

    BoundarySaveListener(GeofenceActivity activity) {
        this.activity = activity;
    }

    public void onNameSet(String name) {
        activity.saveButton.setText("Saving...");
        activity.saveGeofences();
    }
}
