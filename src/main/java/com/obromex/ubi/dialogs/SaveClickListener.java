package com.obromex.ubi.dialogs;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

   final TagDialogFragment fragment;
   SaveClickListener(TagDialogFragment fragment) {
      this.fragment = fragment;
   }
   @Override
   public void onClick(View v) {
       // Nothing is reported when no tag was clicked and none matched the trip.
       if (fragment.selectedTag != null) fragment.selectionListener.onTagSelected(fragment.selectedTag);
       fragment.dismiss();
   }
}
