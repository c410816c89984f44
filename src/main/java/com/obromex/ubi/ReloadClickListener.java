/*
 * Leaves the profile screen by popping the activity's fragment back stack, reaching the fragment
 * through its parent callback.
 */
package com.obromex.ubi;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final FormBindCallback parent;

    ReloadClickListener(FormBindCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
