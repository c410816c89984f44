package com.obromex.ubi.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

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
        // Fires before the field is read or the request is sent, so it always precedes any result.
        owner.callback.onSubmitStarted();

        // get the entered odometer value and send it

        EditText editComment = (EditText) ((Dialog) dialog).findViewById(R.id.editComment);

        owner.enteredValue = editComment.getText().toString();

        final OdometerResponseHandler rHandler = new OdometerResponseHandler(
                OdometerUpdateListener.this);
        // The text goes through Integer.parseInt, so it has to be a whole number within int range.
        owner.client.execute(
                new UpdateOdometerRequest(Integer.parseInt(owner.enteredValue), owner.vehicleId), rHandler);
    }
}
