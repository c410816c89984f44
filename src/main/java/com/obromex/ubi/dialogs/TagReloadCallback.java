package com.obromex.ubi.dialogs;

import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.TripResponse;

class TagReloadCallback implements RequestListener {
   final TagDialogFragment fragment;
   
   TagReloadCallback(TagDialogFragment fragment) {
      this.fragment = fragment;
   }
   @Override
   public void onRequestSuccess(Object obj) {
      replaceTags((TripResponse) obj);

   }

   /**
    * Failures are ignored; the current list stays.
    */
   @Override
   public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {

   }
   
   public void replaceTags(TripResponse tripResponse) {
      // Same replace-and-notify steps as TagDeleteCallback.
      fragment.tags.clear();
      fragment.tags = tripResponse.getCategories();

      fragment.adapter.notifyDataSetChanged();
  }
}
