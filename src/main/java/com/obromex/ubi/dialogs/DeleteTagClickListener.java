/*
 * Handles the delete button of one swipe row. It asks the dialog's owner to delete the tag at this
 * row's position by its id, closes any open swipe rows, removes the tag from the local list and
 * redraws.
 */
package com.obromex.ubi.dialogs;

import android.view.View;

import com.obromex.dd.networking.model.TripCategory;

class DeleteTagClickListener implements View.OnClickListener {

   final SwipeTagAdapter adapter;
   final int position;

   DeleteTagClickListener(SwipeTagAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      // With an empty list the click does nothing.
      if (adapter.fragment.tags.size() > 0) {
         adapter.fragment.owner.deleteTag(
                 ((TripCategory) adapter.fragment.tags.get(position)).getId());
         adapter.closeAllItems();
         adapter.fragment.tags.remove(position);
         adapter.notifyDataSetChanged();
      }

   }

}
