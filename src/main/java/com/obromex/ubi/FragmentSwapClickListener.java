/*
 * Replaces whatever sits in content_frame with a new ProfileFragment, fading both forward and on
 * back. The swap is added to the back stack, so Back brings the previous fragment back.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.telkomsel.R;

class FragmentSwapClickListener implements View.OnClickListener {
    final AccountSettingsFragment owner;

    FragmentSwapClickListener(AccountSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.content_frame, new ProfileFragment()).addToBackStack(null).commit();
    }
}
