/*
 * Handles a finished tag load for TripTagListDialog. It takes the trip's tags from the application
 * service, drops the protected ones, redraws the list and asks the owning TagListener to reload.
 * Failures go to the shared network error handler.
 */
package com.obromex.ubi.dialogs;

import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.ubi.util.NetworkErrorHandler;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.TripCategory;
import com.obromex.dd.networking.response.TripCategoriesResponse;

class TagsLoadCallback implements RequestListener {
   final TripTagListDialog owner;
   
   TagsLoadCallback(TripTagListDialog owner) {
      this.owner = owner;
   }

   @Override
   public void onRequestSuccess(Object obj) {
       onTagsLoaded((TripCategoriesResponse) obj);
   }

   @Override
   public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {
      NetworkErrorHandler.handleError(exception, owner.getActivity(), "");
   }

   public void onTagsLoaded(TripCategoriesResponse response) {
       // The list comes from the service for owner.tripId, not from the response. It is filtered
       // walking backwards so that each removal leaves the indices not yet visited in place.
       owner.tags = UBIApplication.getUbiService().getTripTags(owner.tripId);
       // Leaves out the protected tags before the list is redrawn.
       for (int i = owner.tags.size() - 1; i >= 0; i--) if (((TripCategory) owner.tags.get(i)).isProtectedFlag()) owner.tags.remove(i);
       owner.adapter.notifyDataSetChanged();
       owner.owner.reloadTags();
   }
}
