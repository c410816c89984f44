/*
 * Click handler that advances the host WelcomeActivity to its next page; the host must be a
 * WelcomeActivity.
 */
package com.obromex.ubi;

import android.view.View;

class PushNotificationClickListener implements View.OnClickListener {
    final PushNotificationFragment fragment;

    PushNotificationClickListener(PushNotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((WelcomeActivity)fragment.getActivity()).nextPage();
    }
}
