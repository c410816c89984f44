package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.networking.request.HideRecallRequest;

class RecallDeleteClickListener implements View.OnClickListener {

    final RecallsListAdapter recallsListAdapter;
    final RecallViewHolder holder;
    final Recall recall;

    RecallDeleteClickListener(RecallsListAdapter recallsListAdapter, RecallViewHolder holder, Recall recall){
        this.recallsListAdapter = recallsListAdapter;
        this.holder = holder;
        this.recall = recall;
    }

    @Override
    public void onClick(View v) {
        // Disabled before sending so repeated taps don't send the same request twice. Only the failure
        // path in RecallDeleteCallback enables it again.
        holder.deleteButton.setEnabled(false);
        recallsListAdapter.recallsActivity.requestManager.execute(new HideRecallRequest(recallsListAdapter.recallsActivity.recordId, recall.getId()),
                new RecallDeleteCallback(this));
    }

}
