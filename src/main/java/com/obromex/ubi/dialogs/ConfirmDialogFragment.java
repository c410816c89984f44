/*
 * Shows a modal confirmation dialog with a title, a message and a positive label given by the
 * caller, plus a Cancel button. The positive button runs the stored ConfirmCallback through
 * ConfirmClickListener, while Cancel only closes the dialog.
 */
package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class ConfirmDialogFragment extends android.support.v4.app.DialogFragment {
   private String message;
   private String title;
   private String positiveText;
   /**
    * Package-visible so ConfirmClickListener can call it; the no-argument constructor leaves it
    * null.
    */
   ConfirmCallback listener;
   
   public ConfirmDialogFragment() {
      
   }
   
   @SuppressLint("ValidFragment")
   public ConfirmDialogFragment(String message, String title, String positiveText, ConfirmCallback listener) {
       this.message = message;
       this.listener = listener;
       this.title = title;
       this.positiveText = positiveText;
   }
    
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder;

       Context dialogContext = getActivity();
       // Sets the Holo Light theme on the hosting activity itself before the builder reads it.
       dialogContext.setTheme(android.R.style.Theme_Holo_Light);

       // Use the Builder class for convenient dialog construction
       builder = new AlertDialog.Builder(dialogContext);
       builder.setMessage(this.message)
              .setPositiveButton(positiveText, new ConfirmClickListener(this))
              .setNegativeButton("Cancel", new CancelDialogListener(this))
              .setTitle(this.title);

       // Create the AlertDialog object and return it
       Dialog dialog = builder.create();
       // Together these make the dialog modal: neither an outside touch nor the back key closes
       // it, so only a button can.
       dialog.setCanceledOnTouchOutside(false);
       dialog.setCancelable(false);
       return dialog;
   }

}
