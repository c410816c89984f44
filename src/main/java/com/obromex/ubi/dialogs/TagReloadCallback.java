/*
 * Replaces the dialog's tags with a freshly loaded list and redraws it; a failed reload leaves the
 * list unchanged.
 */
package com.obromex.ubi.dialogs;

import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.TripCategoriesResponse;

class TagReloadCallback implements RequestListener {
   final TagDialogFragment fragment;
   
   TagReloadCallback(TagDialogFragment fragment) {
      this.fragment = fragment;
   }
   @Override
   public void onRequestSuccess(Object obj) {
      replaceTags((TripCategoriesResponse) obj);

   }

   @Override
   public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {

   }
   
   public void replaceTags(TripCategoriesResponse tripResponse) {
      // The old list is emptied before fragment.tags points at the new one.
      fragment.tags.clear();
      fragment.tags = tripResponse.getCategories();

      fragment.adapter.notifyDataSetChanged();
  }
}
