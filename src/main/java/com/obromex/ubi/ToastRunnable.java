/*
 * Shows the held message as a long toast, using the fragment's activity as the context.
 */
package com.obromex.ubi;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    final ProfileFragment fragment;
    final String message;

    ToastRunnable(ProfileFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
