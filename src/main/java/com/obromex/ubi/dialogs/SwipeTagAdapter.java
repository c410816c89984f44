/*
 * Adapts the owning TripTagListDialog's tags list to swipeable rows. generateView inflates a row
 * and stores a TagViewHolder on it; fillValues then binds the tag's color and name, a tick if it
 * is selected, and a delete handler for that position. Counts and ids are read straight from the
 * shared list, so any change to that list must be followed by notifyDataSetChanged.
 */
package com.obromex.ubi.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obromex.dd.networking.model.TripCategory;
import com.obromex.telkomsel.R;

class SwipeTagAdapter extends com.daimajia.swipe.adapters.BaseSwipeAdapter {
   final TripTagListDialog fragment;
   
   SwipeTagAdapter(TripTagListDialog fragment) {
      this.fragment = fragment;
   }
   
   private RelativeLayout row = null;


   public int getCount() {
       return fragment.tags.size();
   }

   /**
    * Always returns null, so callers that need the tag must read the list or the row's tag
    * instead.
    */
   public Object getItem(int position) {
       return null;
   }

   public long getItemId(int position) {
       return ((TripCategory) fragment.tags.get(position)).getId();
   }

   /**
    * Every row uses the same swipe layout id from the inflated row layout.
    */
   public int getSwipeLayoutResourceId(int position) {
       return R.id.lSwipe;
   }

   /**
    * Creates the row and stores a holder on it; fillValues(position, View) fills it in.
    */
   public View generateView(int position, ViewGroup parent) {
       LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       final View view = inflater.inflate(R.layout.trip_tag_list_item_swipe, parent, false);

       TagViewHolder holder = new TagViewHolder(fragment);
       holder.tagText = (TextView) view.findViewById(R.id.trip_tag_text);
       holder.deleteButton = (TextView) view.findViewById(R.id.btnDelete);
       holder.tickIcon = (ImageView) view.findViewById(R.id.tick);

       view.setTag(holder);
       return view;
   }

   public void fillValues(int position, View convertView) {
       TagViewHolder holder = (TagViewHolder) convertView.getTag();
       TripCategory tag = (TripCategory) fragment.tags.get(position);

       holder.tagText.setBackgroundColor(tag.getColor());
       holder.tagText.setText(tag.getName());
       holder.tagText.setTag(tag);

       // Compares the tag's id with selectedTagId, not the position.
       if (tag.getId() == fragment.selectedTagId)
           holder.tickIcon.setVisibility(View.VISIBLE);
       else
           holder.tickIcon.setVisibility(View.GONE);

       // A new listener tied to this position is set each time a row is filled, so a reused row
       // deletes the tag it now shows.
       holder.deleteButton.setOnClickListener(new DeleteTagClickListener(this, position));
   }
}
