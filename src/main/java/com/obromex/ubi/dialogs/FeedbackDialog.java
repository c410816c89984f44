package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import com.obromex.telkomsel.R;
import com.obromex.ubi.MainActivity;

/**
 * Collects a comment on the given subject and sends it through client when Send is pressed.
 */
public class FeedbackDialog extends DialogFragment {
    com.octo.android.robospice.SpiceManager client;
    String subject;
    String pendingComment;

    public FeedbackDialog(){

    }
    @SuppressLint("ValidFragment")
    public FeedbackDialog(String subject, com.octo.android.robospice.SpiceManager client)
    {
        this.subject = subject;
        this.client = client;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
        // Re-created by the system (e.g. after a rotation) through the no-arg constructor: the
        // subject comes back from the saved state, and the host screen's client sends.
        if (client == null) {
            subject = savedInstanceState.getString("subject");
            client = ((MainActivity) getActivity()).requestManager;
        }

        // use the builder to make the dialog
         
        Context context = getActivity();
        // The theme is set on the context object itself, not only on this dialog, before the
        // builder is made from it.
        context.setTheme(android.R.style.Theme_Holo_Light);
    
        // A null subject gives the title "Feedback on null".
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(inflater.inflate(R.layout.dialog_feedback, null))
               // Add action buttons
                       .setTitle("Feedback on "+subject)
               .setPositiveButton("Send", new FeedbackSubmitListener(this, context))
               .setNegativeButton("Cancel", new FeedbackCancelListener(this));

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("subject", subject);
    }
}
