package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Simple type that holds the widgets for a mechanic list cell
 */
class MechanicViewHolder {
	/**
	 * Filled once per inflated row and stored as that row's tag.
	 */
	ImageView icon;
	TextView title;
	TextView phone;
	TextView address;
	TextView reviewCount;
	RatingBar ratingBar;
}
