/*
 * Moves the welcome flow to its next page when the Wi-Fi page's OK button is tapped. The host must
 * be a WelcomeActivity or the cast fails.
 */
package com.obromex.ubi;

import android.view.View;

class WifiOkClickListener implements View.OnClickListener {
        final WifiFragment fragment;

        WifiOkClickListener(WifiFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            ((WelcomeActivity) fragment.getActivity()).nextPage();
        }
    }
