package com.obromex.ubi;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.obromex.ubi.util.AppUtils;

/**
 * Subclass of {@code AsyncTask} used to render the composed Bitmap for the
 * vehicle's marker and store it in {@code carMarkerBitmap} to be shown later.
 */
class BitmapLoadTask extends AsyncTask<Bitmap, Void, Bitmap> {
	
	/**
	 * Requests the owner's details refresh once the composed marker is stored.
	 */
	final DriverDetailsFragment owner;
	
	BitmapLoadTask(DriverDetailsFragment newOwner) {
		owner = newOwner;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Bitmap doInBackground(Bitmap... params) {
		// Composing runs on a background thread. The result comes back on the UI thread through
		// onPostExecute.
		return decodeBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		applyBitmap(result);
	}
	
	/**
	 * Decode a Bitmap object to be used for the vehicle's marker.
	 * @param params an array containing the driver's photo as a {@code Bitmap} object
	 * @return a combination of the map marker and the decoded driver's photo
	 */
	protected Bitmap decodeBitmap(Bitmap... params) {
		// Only params[0] is used. Calling with no arguments throws ArrayIndexOutOfBoundsException.
		return AppUtils.composeCarMarker(owner.getActivity(), params[0]);
	}
	
	/**
	 * Assign the decoded {@code bitmap} to the {@code carMarkerBitmap} variable and display it
	 * @param bitmap the decoded marker
	 */
	protected void applyBitmap(Bitmap bitmap) {
		try {
			// Only the first non-null result is kept. A task that finishes after carMarkerBitmap
			// is already set leaves it unchanged.
			if (bitmap !=null && owner.carMarkerBitmap == null) {
				owner.carMarkerBitmap = bitmap;
				
				// When owner.isAdded() is false, the bitmap is stored without redrawing.
				if (owner.isAdded()) {
					owner.refreshDetails();
				}
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		super.onPostExecute(bitmap);
	}
}
