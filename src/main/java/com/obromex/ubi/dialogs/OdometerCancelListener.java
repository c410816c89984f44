/*
 * Negative button of the odometer dialog. It cancels the dialog without sending a reading or
 * calling the callback.
 */
package com.obromex.ubi.dialogs;

import android.content.DialogInterface;

class OdometerCancelListener implements DialogInterface.OnClickListener {
    final OdometerDialog owner;

    OdometerCancelListener(OdometerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel the dialog
        dialog.cancel();
    }
}
