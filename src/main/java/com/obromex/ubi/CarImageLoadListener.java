package com.obromex.ubi;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b_2;
import com.a.a.b.f.a_2;

/**
 * Only the callback carrying the loaded Bitmap does anything: it hands the bitmap to
 * BitmapLoadTask. The other callbacks, including the failure one, do nothing.
 */
class CarImageLoadListener implements a_2 {
    final DriverDetailsFragment fragment;
    CarImageLoadListener(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        new BitmapLoadTask(fragment).execute(loadedImage);
    }

    @Override
    public void b(String imageUri, View view) {

    }
}
