package com.obromex.ubi.dialogs;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

   final TagDialogFragment fragment;
   SaveClickListener(TagDialogFragment fragment) {
      this.fragment = fragment;
   }
   @Override
   public void onClick(View v) {
       // selectedTag is null when no tag was clicked and none matched the trip.
       fragment.selectionListener.onTagSelected(fragment.selectedTag);
       fragment.dismiss();
   }
}
