/*
 * Negative-button handler for the confirm dialog: it cancels the dialog without running the
 * confirm callback.
 */
package com.obromex.ubi.dialogs;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    private final ConfirmDialogFragment dialog;

    CancelDialogListener(ConfirmDialogFragment dialog) {
        this.dialog = dialog;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
