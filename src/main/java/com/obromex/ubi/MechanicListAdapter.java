package com.obromex.ubi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obromex.dd.networking.model.Mechanic;
import com.obromex.telkomsel.R;

import java.util.List;

/**
 * Data adapter to populate a simple ListView containing
 * the names and other basic stats like rating and review count
 * for a collection of auto mechanics
 * 
 */
class MechanicListAdapter extends ArrayAdapter {

	final FindMechanicActivity mechanicActivity;
	
	/**
	 * The constructor has one additional argument beyond the standard requirements
	 * needed by an {@code ArrayAdapter}'s constructor: the activity that hosts the list.
	 * @param activity the hosting activity
	 * @param context standard Android {@code Context} object
	 * @param resource the XML resource id for the cells to be displayed
	 * @param objects a list containing the mechanics to be drawn in the table
	 */
	public MechanicListAdapter(FindMechanicActivity activity, Context context, int resource, List objects) {
		// objects becomes the adapter's backing list, and getItem reads from it.
		super(context, resource, objects);
		mechanicActivity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each row's views are looked up once when inflated and kept in its tag for recycled rows.
		MechanicViewHolder viewHolder;
		if (convertView == null) {
			convertView = mechanicActivity.getLayoutInflater().inflate(R.layout.find_mechanic_item, parent, false);
			viewHolder = new MechanicViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageIcon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.reviewCount = (TextView) convertView.findViewById(R.id.tvReviewCount);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.tvPhone);
			viewHolder.address = (TextView) convertView.findViewById(R.id.tvAddress);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
	        
			convertView.setTag(viewHolder);			
		} else {
			viewHolder = (MechanicViewHolder) convertView.getTag();
		}
		
		final Mechanic mechanic = (Mechanic) getItem(position);

		viewHolder.icon.setImageBitmap(mechanic.getIcon());
		// String concatenation shows a null value as the text "null" rather than throwing.
		viewHolder.title.setText(""+mechanic.getName());
		viewHolder.reviewCount.setText(""+mechanic.getReviewCount());
		viewHolder.address.setText(""+mechanic.getAddress());
		// An empty phone hides the whole parent row of the phone field; a phone shows it again.
		if(!mechanic.getPhone().equals("")){
			viewHolder.phone.setText(""+mechanic.getPhone());
			((View)viewHolder.phone.getParent()).setVisibility(View.VISIBLE);
		} else{
			((View)viewHolder.phone.getParent()).setVisibility(View.GONE);
		}
		// Listeners are recreated on every bind, so a recycled row always acts on the mechanic it
		// currently shows.
		viewHolder.ratingBar.setRating(mechanic.getRating());
        
        ((View)viewHolder.title.getParent()).setOnClickListener(new MechanicCardClickListener(this, mechanic));
        ((View)viewHolder.address.getParent()).setOnClickListener(new MechanicAddressClickListener(this, mechanic));
        ((View)viewHolder.phone.getParent()).setOnClickListener(new MechanicPhoneClickListener(this, mechanic));

		return convertView;
	}
}
