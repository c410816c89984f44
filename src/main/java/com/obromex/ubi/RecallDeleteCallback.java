/*
 * Finishes the HideRecallRequest sent by RecallDeleteClickListener. On failure it re-enables that
 * row's delete button and reports the error. On success it starts a new fetch of the recalls,
 * removes the recall from the current list right away, and tells the adapter to redraw.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.ubi.util.NetworkErrorHandler;

class RecallDeleteCallback implements RequestListener {

    final RecallDeleteClickListener recallDeleteClickListener;

    RecallDeleteCallback(RecallDeleteClickListener recallDeleteClickListener){
        this.recallDeleteClickListener = recallDeleteClickListener;
    }

    @Override
    public void onRequestSuccess(Object v) {
        onDeleted((String)v);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        recallDeleteClickListener.holder.deleteButton.setEnabled(true);
        NetworkErrorHandler.handleError(error, recallDeleteClickListener.recallsListAdapter.recallsActivity, "");
    }

    public void onDeleted(String v) {
        recallDeleteClickListener.recallsListAdapter.recallsActivity.fetchRecalls();
        // The local removal shows the change without waiting for fetchRecalls; remove(Object)
        // drops only the first matching entry.
        recallDeleteClickListener.recallsListAdapter.recallsActivity.recalls.remove(recallDeleteClickListener.recall);
        recallDeleteClickListener.recallsListAdapter.notifyDataSetChanged();
    }

}
