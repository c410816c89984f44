/*
 * List adapter over the TagDialogFragment's tags. Each row shows a tag's color and name, a tick
 * when its id equals the fragment's selectedTagId, and a click handler that selects it. Counts,
 * items and ids are read from the shared list directly.
 */
package com.obromex.ubi.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obromex.dd.networking.model.TripCategory;
import com.obromex.telkomsel.R;

public class TagAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Holds the most recently bound row and is reassigned on every getView call.
	 */
	private RelativeLayout row = null;
	final TagDialogFragment fragment;
	
	public TagAdapter(TagDialogFragment fragment, Context context) {
	   this.fragment = fragment;
		this.context = context;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		// Reuse the row or inflate a new one
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = (RelativeLayout) inflater.inflate(R.layout.trip_tag_list_item, parent, false);
		} else {
			// Recycled rows are reused as they are, so every field below must be set again for
			// each position.
			row = (RelativeLayout) convertView;
		}
		
		TextView tagText = (TextView) row.findViewById(R.id.trip_tag_text);
		ImageView tickIcon = (ImageView) row.findViewById(R.id.tick);
		
		TripCategory tag = (TripCategory) fragment.tags.get(position);
		tagText.setBackgroundColor(tag.getColor());
		tagText.setText(tag.getName());
		tagText.setTag(tag);
		
		// The tick is chosen by id, so after a click and notifyDataSetChanged only the rows with
		// the new id show it.
		if (tag.getId() == fragment.selectedTagId) 
			tickIcon.setVisibility(View.VISIBLE);
		else 
			tickIcon.setVisibility(View.GONE);

		// Item CLick Listener for item
		tagText.setOnClickListener(new TagClickListener(this));
		
		row.setTag(Integer.valueOf(position));
		return row;
	}
	
	public int getCount() {
		return fragment.tags.size();
	}
	
	public Object getItem(int position) {
		return fragment.tags.get(position);
	}

	public long getItemId(int position) {
      return ((TripCategory)fragment.tags.get(position)).getId();
	}	
}
