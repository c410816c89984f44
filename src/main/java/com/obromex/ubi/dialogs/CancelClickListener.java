/*
 * Click listener that dismisses the tag dialog fragment it was built with.
 */
package com.obromex.ubi.dialogs;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
   final TagDialogFragment fragment;
   
   CancelClickListener(TagDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
        fragment.dismiss();
   }
}
