/*
 * Deletes the shown destination: the button is disabled, matching entries are dropped from the
 * local list, and the rest is sent with action "DELETE", whose success closes the screen.
 */
package com.obromex.ubi;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DestinationDetailFragment fragment;

    DeleteClickListener(DestinationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteButton.setEnabled(false);
        fragment.removeDestination();
        fragment.saveDestination("DELETE");
    }
}
