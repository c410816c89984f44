/*
 * Opens a TripTagListDialog for the trip, using the fragment's manager. The tag dialog fragment is
 * passed as owner, together with its selected tag id and its trip id.
 */
package com.obromex.ubi.dialogs;

import android.view.View;

class EditTagsClickListener implements View.OnClickListener {

   final TripTagsCallback callback;
   EditTagsClickListener(TripTagsCallback callback) {
      this.callback = callback;
   }
   
   @Override
   public void onClick(View v) {

       android.support.v4.app.FragmentManager fm = callback.fragment.getFragmentManager();
       TripTagListDialog dialog = new TripTagListDialog(callback.fragment, callback.fragment.selectedTagId, callback.fragment.tripId);
         // Show DialogFragment
       dialog.show(fm, "Edit Tags");
   }
}
