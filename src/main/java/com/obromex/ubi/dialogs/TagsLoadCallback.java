package com.obromex.ubi.dialogs;

import com.b.a.a.e.a.c_2;
import com.obromex.ubi.util.NetworkErrorHandler;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.TripResponse;

/**
 * The response body is not read; tags are fetched again for owner.tripId.
 */
class TagsLoadCallback implements c_2 {
   final TripTagListDialog owner;
   
   TagsLoadCallback(TripTagListDialog owner) {
      this.owner = owner;
   }

   @Override
   public void a(Object obj) {
       onTagsLoaded((TripResponse) obj);
   }

   @Override
   public void a(com.b.a.a.c.a.d_2 exception) {
      // Errors go to the shared handler with an empty message.
      NetworkErrorHandler.handle(exception, owner.j(), "");
   }

   public void onTagsLoaded(TripResponse response) {
       owner.tags = UBIApplication.getUbiService().getTripTags(owner.tripId);
       // Drops the first tag fetched before the list is redrawn.
       owner.tags.remove(0);
       owner.adapter.notifyDataSetChanged();
       owner.owner.reloadTags();
   }
}
