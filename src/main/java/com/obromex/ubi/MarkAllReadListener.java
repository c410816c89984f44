/*
 * On click, asks the user to confirm "Mark all as read?". OK is handled by RefreshDialogListener
 * and Cancel by DialogDismissListener, and both receive this listener.
 */
package com.obromex.ubi;

import android.app.AlertDialog;
import android.view.View;

class MarkAllReadListener implements View.OnClickListener {
    final AlertsActivity activity;

    MarkAllReadListener(final AlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder d = new AlertDialog.Builder(activity);
        d.setMessage("Mark all as read?").setPositiveButton("OK", new RefreshDialogListener(this)).setNegativeButton("Cancel",
                new DialogDismissListener(this));
        d.show();
    }
}
