/*
 * Builds the odometer entry dialog: a layout with an input field, an Update button handled by
 * OdometerUpdateListener and a Cancel button. The Update handler parses the input, calls
 * callback.onSubmitStarted and sends the reading for vehicleId through client.
 * OdometerResponseHandler then calls callback.onUpdated on a reply without errors. The fields are
 * filled only by the three-argument constructor, and the handlers read them from this fragment.
 */
package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.obromex.telkomsel.R;

public class OdometerDialog extends DialogFragment {
    /**
     * Manager that executes the update request; it is supplied by the caller.
     */
    com.octo.android.robospice.SpiceManager client;
    OdometerCallback callback;
    long vehicleId;
    /**
     * Raw text from the last Update press, kept even when it does not parse.
     */
    String enteredValue;

    public OdometerDialog() {

    }

    @SuppressLint("ValidFragment")
    public OdometerDialog(com.octo.android.robospice.SpiceManager client, long vehicleId, OdometerCallback callback) {
        this.client = client;
        this.vehicleId = vehicleId;
        this.callback = callback;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // use the builder to make the dialog

        Context context = getActivity();
        // This sets the theme on the activity context itself, before the builder reads it.
        context.setTheme(android.R.style.Theme_Holo_Light);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(inflater.inflate(R.layout.dialog_odometer, null))
                // Add action buttons
                .setTitle("Enter your current odometer")
                .setPositiveButton("Update", new OdometerUpdateListener(this, context))
                .setNegativeButton("Cancel", new OdometerCancelListener(this));

        Dialog dialog = builder.create();
        // Opens the soft keyboard when the dialog window takes focus, so a value can be typed at
        // once.
        dialog.getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches are ignored, so the dialog closes through its Update or
        // Cancel buttons.
        dialog.setCancelable(false);

        return dialog;
    }
}
