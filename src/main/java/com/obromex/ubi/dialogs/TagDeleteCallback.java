/*
 * Takes the tag list returned after a delete request, makes it the dialog's tags and redraws the
 * list. A failed request goes to the shared network error handler with an empty message.
 */
package com.obromex.ubi.dialogs;

import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TagDeleteCallback implements RequestListener {
   final TagDialogFragment fragment;
   
   TagDeleteCallback(TagDialogFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public void onRequestSuccess(Object obj) {
      replaceTags((TripCategoriesResponse) obj);
   }

   @Override
   public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {
      NetworkErrorHandler.handleError(exception, fragment.getActivity(), "");
   }

   public void replaceTags(TripCategoriesResponse tripResponse) {
       // The old list is emptied before the new one replaces it, so any holder of the old list
       // sees it empty.
       fragment.tags.clear();
       fragment.tags = tripResponse.getCategories();

       fragment.adapter.notifyDataSetChanged();
   }
}
