/*
 * Negative-button handler for the delete confirmation: it cancels the dialog and never calls the
 * delete callback.
 */
package com.obromex.ubi.dialogs;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    private final DeleteConfirmDialogFragment dialog;
    CancelDeleteListener(DeleteConfirmDialogFragment dialog) {
        this.dialog = dialog;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
