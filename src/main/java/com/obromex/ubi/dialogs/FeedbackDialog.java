package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.w;
import android.view.LayoutInflater;

import com.obromex.telkomsel.R;

/**
 * Collects a comment on the given subject and sends it through client when Send is pressed.
 */
public class FeedbackDialog extends w {
    com.b.a.a.a_2 client;
    String subject;
    String pendingComment;

    public FeedbackDialog(){

    }
    @SuppressLint("ValidFragment")
    public FeedbackDialog(String subject, com.b.a.a.a_2 client)
    {
        this.subject = subject;
        this.client = client;
    }



    @Override
    public Dialog c(Bundle savedInstanceState) 
    {
        // use the builder to make the dialog
         
        Context context = j();
        // The theme is set on the context object itself, not only on this dialog, before the
        // builder is made from it.
        context.setTheme(android.R.style.Theme_Holo_Light);
    
        // A null subject gives the title "Feedback on null".
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final Context ctx = context;
        
        // Get the layout inflater
        LayoutInflater inflater = j().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(inflater.inflate(R.layout.dialog_feedback, null))
               // Add action buttons
                       .setTitle("Feedback on "+subject)
               .setPositiveButton("Send", new FeedbackSubmitListener(this, ctx))
               .setNegativeButton("Cancel", new FeedbackCancelListener(this));

        return builder.create();
    }
}
