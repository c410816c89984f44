/*
 * Click handler that passes the text in InitActivity's client id field to connectClient as it is,
 * without trimming.
 */
package com.obromex.ubi;

import android.view.View;

class InitClickListener implements View.OnClickListener {

    final InitActivity activity;

    InitClickListener(InitActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        activity.connectClient(activity.clientIdField.getText().toString());
    }
}
