/*
 * Callback run when the user presses the confirm dialog's positive button.
 */
package com.obromex.ubi.dialogs;

public interface ConfirmCallback {
   void onConfirm();
}
