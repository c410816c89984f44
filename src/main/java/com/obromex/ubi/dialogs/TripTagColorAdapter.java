/*
 * Lists the editor's colours, one row per ARGB Integer, and ticks the row that matches the owner's
 * selectedColour. Each row's coloured text view carries its Integer as a tag.
 * TripTagColorClickListener reads that tag back, stores it on the owner and asks this adapter to
 * redraw, which moves the tick.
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

import com.obromex.telkomsel.R;

import java.util.ArrayList;

class TripTagColorAdapter extends BaseAdapter {
	final TripTagDialog owner;
	/**
	 * Raw list of Integer colours, owned by the editor dialog; it is cast on each read.
	 */
	private ArrayList colours = null;
	private Context context = null;
	/**
	 * Holds only the row built by the latest getView call; it is overwritten each time.
	 */
	private RelativeLayout row = null;

	public TripTagColorAdapter(TripTagDialog owner, Context context, final ArrayList colours) {
		super();
		this.owner = owner;
		this.colours = colours;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return colours.size();
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final TextView tagText;
		final ImageView tick;


		if (convertView == null) {
			// No view was recycled, so inflate one
			final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated with the parent for its layout params, but is not attached yet.
			this.row = (RelativeLayout) inflater.inflate(R.layout.trip_tag_list_item, parent, false);
		} else {
			// We have something to recycle so use it
			this.row = (RelativeLayout) convertView;
		}

		tagText = (TextView) this.row.findViewById(R.id.trip_tag_text);
		tick = (ImageView) this.row.findViewById(R.id.tick);
		// The colour int serves as the background and, through setTag, as the value a click reads
		// back.
		tagText.setBackgroundColor((Integer) this.colours.get(position));
		tagText.setTag(this.colours.get(position));


		// The Integer is unboxed, so rows are compared by colour value. For a new tag
		// selectedColour starts at 0, so no row is ticked until one is tapped, unless a colour
		// parses to 0.
		if (this.owner.selectedColour == (Integer) this.colours.get(position)) {
			tick.setVisibility(View.VISIBLE);
		} else {
			tick.setVisibility(View.GONE);
		}

		// A listener is set on every bind, so a recycled row always points at this adapter.
		tagText.setOnClickListener(new TripTagColorClickListener(this));
		this.row.setTag(position);
		return this.row;
	}

}
