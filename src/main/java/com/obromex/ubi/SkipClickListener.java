/*
 * Click handler that moves the hosting WelcomeActivity to its next page; the fragment must be
 * attached to a WelcomeActivity or the cast fails.
 */
package com.obromex.ubi;

import android.view.View;

class SkipClickListener implements View.OnClickListener {

    final JastecFragment fragment;

    SkipClickListener(JastecFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        WelcomeActivity activity = (WelcomeActivity) fragment.getActivity();
        activity.nextPage();
    }
}
