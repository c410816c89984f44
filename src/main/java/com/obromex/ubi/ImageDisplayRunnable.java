/*
 * Shows a given bitmap in the profile photo view, or a long error toast when the bitmap is null.
 */
package com.obromex.ubi;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

class ImageDisplayRunnable implements Runnable {

    final ProfileFragment fragment;
    final Bitmap bitmap;

    ImageDisplayRunnable(ProfileFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            fragment.photoView.setImageBitmap(bitmap);
            // Cancelling the image loader's display task for this view after setting the bitmap
            // stops a queued load from replacing it.
            ImageLoader.getInstance().cancelDisplayTask(fragment.photoView);
        } else {
            Toast.makeText(fragment.getActivity(), "Something gone wrong", Toast.LENGTH_LONG).show();
        }
    }
}
