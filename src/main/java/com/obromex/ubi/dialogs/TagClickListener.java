package com.obromex.ubi.dialogs;

import android.view.View;
import android.widget.TextView;

import com.obromex.dd.networking.model.TripCategory;

/**
 * Selects the tag stored on the clicked text view: it records the tag and its id on the fragment,
 * then redraws the list so the tick moves.
 */
class TagClickListener implements View.OnClickListener {
   final TagAdapter adapter;
   
   TagClickListener(TagAdapter adapter) {
      this.adapter = adapter;
   }
   
   @Override
   public void onClick(View v) {
       TextView txtTag = (TextView) v;
       adapter.fragment.selectedTag = (TripCategory) txtTag.getTag();
       adapter.fragment.selectedTagId = adapter.fragment.selectedTag.getId();
       adapter.notifyDataSetChanged();
   }
}
