/*
 * Shows a modal dialog with a message from the caller and one Cancel button, which closes it
 * through DismissDialogListener.
 */
package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class MessageDialogFragment extends android.support.v4.app.DialogFragment {
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private String message;
	
	public MessageDialogFragment() {
	   
	}
	
	@SuppressLint("ValidFragment")
    public MessageDialogFragment(String message) {
        this.message = message;
    }
    
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        
        Context dialogContext = getActivity();
        dialogContext.setTheme(android.R.style.Theme_Holo_Light);
        
        // Use the Builder class for convenient dialog construction
        builder = new AlertDialog.Builder(dialogContext);
        builder.setMessage(this.message)
               .setNegativeButton("Cancel", new DismissDialogListener(this));

        // Create the AlertDialog object and return it
        Dialog dialog = builder.create();
        // With both turned off, an outside touch or the back key leaves the dialog open, so Cancel
        // is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }
}
