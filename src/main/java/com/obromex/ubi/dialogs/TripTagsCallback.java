/*
 * Sets up the tag dialog's list once the trip's tags have loaded. It stores the tags, builds the
 * adapter, preselects the tag that matches the trip's category, adds the edit footer and attaches
 * the adapter. A failed load leaves the list without an adapter.
 */
package com.obromex.ubi.dialogs;

import android.widget.ListView;

import java.util.ArrayList;

import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.model.TripCategory;
import com.obromex.dd.networking.response.TripCategoriesResponse;

class TripTagsCallback implements RequestListener {
   final TagDialogFragment fragment;
   
   TripTagsCallback(TagDialogFragment fragment) {
      this.fragment = fragment;
   }
   @Override
   public void onRequestSuccess(Object obj) {
       populateTags((TripCategoriesResponse) obj);
   }

   @Override
   public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {

   }

   public void populateTags(TripCategoriesResponse response) {
       // Get our tag data
       fragment.tags = response.getCategories();
       fragment.adapter = new TagAdapter(fragment, fragment.getActivity());
       if (fragment.trip != null) {
           // The trip's category id decides the tick, but selectedTag is set only if a loaded tag
           // has that id, so Save may report nothing.
           fragment.selectedTagId = fragment.trip.tripCategoryId;
           for (TripCategory tc : (ArrayList<TripCategory>) fragment.tags) {
               if (tc.getId() == fragment.selectedTagId) {
                   fragment.selectedTag = tc;
                   break;
               }
           }
       }

       // The footer is added before setAdapter, as older ListView versions require.
       fragment.tagList.addFooterView(fragment.footerView);

       fragment.tagList.setAdapter(fragment.adapter);
       fragment.tagList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
       fragment.tagList.setClickable(true);
       fragment.tagList.setFocusable(true);

       // Footer click opens the tag editor
       fragment.footerView.setOnClickListener(new EditTagsClickListener(this));


   }
}
