/*
 * Opens RecallActivity for the tapped recall, passing it under "recallInfo", with a
 * slide-from-right transition. RecallsListAdapter binds a new instance to each recall row's
 * content view.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.telkomsel.R;

class RecallItemClickListener implements View.OnClickListener {

    final RecallsListAdapter recallsListAdapter;
    final Recall recall;

    RecallItemClickListener(RecallsListAdapter recallsListAdapter, Recall recall){
        this.recallsListAdapter = recallsListAdapter;
        this.recall = recall;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(recallsListAdapter.recallsActivity, RecallActivity.class);
        // For putExtra to take the recall, Recall has to be Parcelable or Serializable.
        i.putExtra("recallInfo", recall);
        recallsListAdapter.recallsActivity.startActivity(i);
        recallsListAdapter.recallsActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
