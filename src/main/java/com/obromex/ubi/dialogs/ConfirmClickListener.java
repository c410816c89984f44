package com.obromex.ubi.dialogs;

import android.content.DialogInterface;

/**
 * Positive-button handler for the confirm dialog: it runs the fragment's confirm callback first,
 * then cancels the dialog so it closes.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final ConfirmDialogFragment dialog;
    ConfirmClickListener(ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.listener.onConfirm();
        dialogInterface.cancel();
    }
}
