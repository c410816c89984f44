package com.obromex.ubi.dialogs;

public interface DeleteCallback {
   /**
    * Receives the itemId stored in DeleteConfirmDialogFragment.
    */
   void onDelete(long itemId);
}
