package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Asks before deleting; on Delete, itemId is passed to listener.
 */
public class DeleteConfirmDialogFragment extends android.support.v4.app.DialogFragment {
   private String message;
   long itemId;
   DeleteCallback listener;
   
   public DeleteConfirmDialogFragment() {
      
   }
   
   /**
    * Leaves listener null and itemId 0 when the no-arg constructor is used; a dialog that the system
    * re-creates that way takes them back in onCreateDialog, the listener being its activity.
    */
   @SuppressLint("ValidFragment")
   public DeleteConfirmDialogFragment(String message, DeleteCallback listener, long itemId) {
      this.message = message;
      this.listener = listener;
      this.itemId = itemId;
   }
    
   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putString("message", message);
      outState.putLong("tagId", itemId);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder;
      if (savedInstanceState != null) {
         message = savedInstanceState.getString("message");
         itemId = savedInstanceState.getLong("tagId");
         listener = (DeleteCallback) getActivity();
      }

       Context dialogContext = getActivity();
       dialogContext.setTheme(android.R.style.Theme_Holo_Light);

       // Use the Builder class for convenient dialog construction
       builder = new AlertDialog.Builder(dialogContext);
       builder.setMessage(this.message)
              .setPositiveButton("Delete", new DeleteClickListener(this))
              .setNegativeButton("Cancel", new CancelDeleteListener(this));

       // Create the AlertDialog object and return it
       Dialog dialog = builder.create();
       // Back and outside touches are ignored; only Delete or Cancel closes it.
       dialog.setCanceledOnTouchOutside(false);
       dialog.setCancelable(false);
       return dialog;
   }

}
