package com.obromex.ubi.dialogs;

import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.TripResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class TagDeleteCallback implements c_2 {
   final TagDialogFragment fragment;
   
   TagDeleteCallback(TagDialogFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public void a(Object obj) {
      replaceTags((TripResponse) obj);
   }

   @Override
   public void a(com.b.a.a.c.a.d_2 exception) {
      NetworkErrorHandler.handle(exception, fragment.j(), "");
   }

   public void replaceTags(TripResponse tripResponse) {
       // The old list is emptied before tags points to the new one, so any other holder of it sees
       // it empty.
       fragment.tags.clear();
       fragment.tags = tripResponse.getTrips();

       // The adapter reads fragment.tags on every call, so it picks up the new list.
       fragment.adapter.notifyDataSetChanged();
   }
}
