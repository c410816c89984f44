/*
 * Advances the welcome flow when the setup-complete fragment's enter button is clicked, by calling
 * nextPage on the host activity, which must be a WelcomeActivity.
 */
package com.obromex.ubi;

import android.view.View;

class EnterAppClickListener implements View.OnClickListener {
    final SetupCompleteFragment owner;

    EnterAppClickListener(SetupCompleteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        ((WelcomeActivity)owner.getActivity()).nextPage();
    }
}
