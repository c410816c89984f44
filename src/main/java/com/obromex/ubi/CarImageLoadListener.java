/*
 * Receives the result of loading the vehicle photo through Universal Image Loader. When loading
 * finishes, it hands the bitmap to a new BitmapLoadTask built on the detail fragment. Start,
 * failure and cancel do nothing, so a failed load triggers no further work.
 */
package com.obromex.ubi;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CarImageLoadListener implements ImageLoadingListener {
    final DriverDetailsFragment fragment;
    CarImageLoadListener(DriverDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        new BitmapLoadTask(fragment).execute(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
