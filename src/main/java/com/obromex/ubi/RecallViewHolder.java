/*
 * Caches the views of one recall row. RecallsListAdapter.generateView fills these fields and
 * stores the holder as the row's tag, and bindItem reads it back.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

class RecallViewHolder {

    final RecallsListActivity activity;
    View container;
    TextView codeText;
    TextView descriptionText;
    Button deleteButton;
    SwipeLayout swipeLayout;

    RecallViewHolder(RecallsListActivity activity){
        this.activity = activity;
    }

}
