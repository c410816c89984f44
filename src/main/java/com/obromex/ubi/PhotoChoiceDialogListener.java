/*
 * Maps the index chosen in the photo-source dialog to a gallery pick or a camera capture on the
 * fragment reached through the parent listener.
 */
package com.obromex.ubi;

import android.content.DialogInterface;

class PhotoChoiceDialogListener implements DialogInterface.OnClickListener {

    final PhotoChooserClickListener parent;

    PhotoChoiceDialogListener(PhotoChooserClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Indices follow the item order set in PhotoChooserClickListener.
            case 0:
                parent.fragment.pickFromGallery();
                break;
            case 1:
                parent.fragment.takePicture();
                break;
            // Any other index falls back to the gallery, the same as index 0.
            default:
                parent.fragment.pickFromGallery();
        }
    }
}
