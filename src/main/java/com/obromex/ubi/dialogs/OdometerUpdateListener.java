package com.obromex.ubi.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.obromex.dd.networking.request.UpdateOdometerRequest;
import com.obromex.telkomsel.R;

class OdometerUpdateListener implements DialogInterface.OnClickListener {
    final OdometerDialog owner;
    final Context context;

    OdometerUpdateListener(OdometerDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // get the entered odometer value and send it

        EditText editComment = (EditText) ((Dialog) dialog).findViewById(R.id.editComment);

        owner.enteredValue = editComment.getText().toString();

        // An empty entry, or one that is not a whole number within int range, sends nothing.
        int odometer;
        try {
            odometer = Integer.parseInt(owner.enteredValue);
        } catch (NumberFormatException e) {
            Toast.makeText(context, "Incorrect odometer value", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fires before the request is sent, so it always precedes any result.
        owner.callback.onSubmitStarted();

        owner.client.execute(
                new UpdateOdometerRequest(odometer, owner.vehicleId), new OdometerResponseHandler(this));
    }
}
