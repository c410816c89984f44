/*
 * Button handler for the message dialog that only cancels the dialog, closing it.
 */
package com.obromex.ubi.dialogs;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

   private final MessageDialogFragment fragment;

   DismissDialogListener(MessageDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
