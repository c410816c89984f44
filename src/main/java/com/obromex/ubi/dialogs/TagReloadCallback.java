package com.obromex.ubi.dialogs;

import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.TripResponse;

class TagReloadCallback implements c_2 {
   final TagDialogFragment fragment;
   
   TagReloadCallback(TagDialogFragment fragment) {
      this.fragment = fragment;
   }
   @Override
   public void a(Object obj) {
      replaceTags((TripResponse) obj);

   }

   /**
    * Failures are ignored; the current list stays.
    */
   @Override
   public void a(com.b.a.a.c.a.d_2 exception) {

   }
   
   public void replaceTags(TripResponse tripResponse) {
      // Same replace-and-notify steps as TagDeleteCallback.
      fragment.tags.clear();
      fragment.tags = tripResponse.getTrips();

      fragment.adapter.notifyDataSetChanged();
  }
}
