/*
 * Builds and shows a two-button dialog; Cancel has no listener and only dismisses, while Logout
 * passes this object to LogoutDialogListener, which reaches the activity through it.
 */
package com.obromex.ubi;

import android.app.AlertDialog;

/**
 * Asks before logging out; LogoutDialogListener does the logout.
 */
class LogoutConfirmation {
    final MainActivity activity;

    LogoutConfirmation(MainActivity activity) {
        this.activity = activity;
    }

    void show() {
        new AlertDialog.Builder(activity)
                .setMessage("Log out?")
                .setPositiveButton("Logout", new LogoutDialogListener(this))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
