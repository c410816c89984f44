package com.obromex.ubi.dialogs;

public interface DeleteCallback {
   /**
    * Receives the tagId stored in DeleteConfirmDialogFragment.
    */
   void onDelete(long tripId);
}
