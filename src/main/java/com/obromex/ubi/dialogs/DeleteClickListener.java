/*
 * Delete-button handler: it passes the fragment's stored itemId to its DeleteCallback, then
 * cancels the dialog so it closes after the callback returns.
 */
package com.obromex.ubi.dialogs;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {

    private final DeleteConfirmDialogFragment dialog;
    DeleteClickListener(DeleteConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.listener.onDelete(this.dialog.itemId);
        dialogInterface.cancel();
    }
}
