package com.obromex.ubi;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b_2;
import com.a.a.b.f.a_2;

/**
 * Only the callback that receives a Bitmap does anything: it redraws the list. The other callbacks
 * are left empty.
 */
class ImageLoadListener implements a_2 {
	
	final VehicleHealthAdapter adapter;
	
	ImageLoadListener(VehicleHealthAdapter a) {
		this.adapter = a;
	}

	@Override
	public void a(String imageUri, View view) {}

	@Override
	public void a(String imageUri, View view, b_2 failReason) {}

    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        // This is the same adapter that started the load, reached through its fragment.
        adapter.fragment.adapter.notifyDataSetChanged();
    }

	@Override
	public void b(String imageUri, View view) {}
}
