/*
 * Image-loading listener for the adapter's vehicle-information icon. It reacts only to a completed
 * load, by asking the fragment's adapter to redraw its rows; start, failure and cancel are
 * ignored.
 */
package com.obromex.ubi;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
	
	final VehicleHealthAdapter adapter;
	
	ImageLoadListener(VehicleHealthAdapter a) {
		this.adapter = a;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Reaches the adapter through the fragment's adapter field rather than using its own
        // adapter reference directly.
        adapter.fragment.adapter.notifyDataSetChanged();
    }

	@Override
	public void onLoadingCancelled(String imageUri, View view) {}
}
