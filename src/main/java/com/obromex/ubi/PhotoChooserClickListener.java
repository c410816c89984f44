/*
 * On click, opens a titled dialog with two photo-source items. Its item order, gallery then
 * camera, must match the indices that PhotoChoiceDialogListener handles.
 */
package com.obromex.ubi;

import android.app.AlertDialog;
import android.view.View;

class PhotoChooserClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    PhotoChooserClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle("Choose Photo").setItems(new String[] {"From Gallery", "Take a Picture"}, new PhotoChoiceDialogListener(this));
        builder.create().show();
    }
}
