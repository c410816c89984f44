/*
 * Opens ScoreCirclesActivity for the fragment's driver, passing the driver id as the "_id" extra,
 * records the click as an analytics event, and plays a flip transition.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;

import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

class ScoreCirclesButtonListener implements View.OnClickListener {

    final BaseScoreFragment fragment;

    ScoreCirclesButtonListener(BaseScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), ScoreCirclesActivity.class);
        i.putExtra("_id", fragment.driver.id);
        AppUtils.trackEvent(fragment.getActivity(), "click", "scores screen", "Behaviors button");
        fragment.startActivity(i);
        // overridePendingTransition has to come right after startActivity to apply to this launch.
        fragment.getActivity().overridePendingTransition(R.anim.flip_in, R.anim.flip_out);
    }
}
