/*
 * Onboarding page that plays a frame animation while visible and sends OK taps to
 * LocationOkClickListener. onCreateView binds the views, onResume starts the animation and onPause
 * stops it, so the animation view is always bound before either lifecycle call reads it.
 */
package com.obromex.ubi;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obromex.telkomsel.R;

/**
 * Onboarding page about location; OK opens the location settings while GPS is off and moves to
 * the next page.
 */
public class LocationFragment extends Fragment {
	private Button okButton;
	private ImageView animationView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_location, container, false);

		animationView = (ImageView) result.findViewById(R.id.imgAnimation);
		okButton = (Button) result.findViewById(R.id.btnOk);

		okButton.setOnClickListener(new LocationOkClickListener(this));

		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The image's background must be an AnimationDrawable set by the layout; any other
		// drawable type makes this cast throw.
		AnimationDrawable ad = (AnimationDrawable)animationView.getBackground();
		ad.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		AnimationDrawable ad = (AnimationDrawable)animationView.getBackground();
		ad.stop();
	}
}
