/*
 * Positive button handler of the feedback dialog. It reads the editComment field, keeps the text
 * on the fragment and sends it with the fragment's subject through the fragment's SpiceManager.
 * The response handler reaches the fragment and context back through this object.
 */
package com.obromex.ubi.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.obromex.dd.networking.request.CommentRequest;
import com.obromex.telkomsel.R;

class FeedbackSubmitListener implements DialogInterface.OnClickListener {
	final FeedbackDialog owner;
	final Context context;

	FeedbackSubmitListener(FeedbackDialog owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// get the feedback text box text and send it
		
		EditText editComment = (EditText) ((Dialog) dialog).findViewById(R.id.editComment);
		
		// No check is made here, so an empty comment is still sent.
		owner.pendingComment = editComment.getText().toString();
		
		owner.client.execute(
				new CommentRequest(owner.subject,
						owner.pendingComment), new FeedbackResponseHandler(this));
	}
}
