package com.obromex.ubi.dialogs;

import android.widget.ListView;

import java.util.ArrayList;

import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.TripCategory;
import com.obromex.dd.networking.response.TripResponse;

class TripTagsCallback implements c_2 {
   final TagDialogFragment fragment;
   
   TripTagsCallback(TagDialogFragment fragment) {
      this.fragment = fragment;
   }
   @Override
   public void a(Object obj) {
       populateTags((TripResponse) obj);
   }

   /**
    * Failures are ignored; the list then stays without an adapter.
    */
   @Override
   public void a(com.b.a.a.c.a.d_2 exception) {

   }

   /**
    * Fills the list from the response and marks the trip's current tag.
    */
   public void populateTags(TripResponse response) {
       // Get our tag data
       fragment.tags = response.getTrips();
       fragment.adapter = new TagAdapter(fragment, fragment.j());
       if (fragment.trip != null) {
           fragment.selectedTagId = fragment.trip.tripCategoryId;
           // Stops at the first id match; if none matches, selectedTag is left unchanged.
           for (TripCategory tc : (ArrayList<TripCategory>) fragment.tags) {
               if (tc.getId() == fragment.selectedTagId) {
                   fragment.selectedTag = tc;
                   break;
               }
           }
       }

       // On older platform versions the footer must be added before setAdapter.
       fragment.tagList.addFooterView(fragment.footerView);

       fragment.tagList.setAdapter(fragment.adapter);
       fragment.tagList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
       fragment.tagList.setClickable(true);
       fragment.tagList.setFocusable(true);

       // Footer click opens the tag editor
       fragment.footerView.setOnClickListener(new EditTagsClickListener(this));


   }
}
