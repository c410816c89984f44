/*
 * Shows an instruction page inside WelcomeActivity: a two-part styled message about plugging the
 * device into the OBDII port, and a looping animation. Its OK button's SkipClickListener moves on
 * to the next page. The animation runs only between onResume and onPause.
 */
package com.obromex.ubi;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

public class JastecFragment extends Fragment {

    private Button okButton;
    private ImageView animationImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jastec, container, false);
        animationImage = (ImageView) rootView.findViewById(R.id.imgAnimation);

        // text, fonts and the float array are matched by index, so the first part gets the
        // SemiBold face with 1.2f and the second the Light face with 1f.
        String text[] = {"Press your DriveBox\n", "device into the OBDII port.\n This is usually located under\n the steering wheel."};
        // Both faces are loaded from assets again on every onCreateView.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/EncodeSansNormal-300-Light.ttf");
        Typeface fonts[] = {Typeface.createFromAsset(getActivity().getAssets(), "fonts/EncodeSansNormal-600-SemiBold.ttf"), font};
        TextView tv = (TextView) rootView.findViewById(R.id.enable);
        tv.setText(AppUtils.buildSpannableWithSizes(text, fonts, new float[] {1.2f, 1f}, false));

        okButton = (Button) rootView.findViewById(R.id.btnOk);
        okButton.setOnClickListener(new SkipClickListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        // The background must be an AnimationDrawable for the casts here and in onPause to
        // succeed.
        super.onResume();
        ((AnimationDrawable) animationImage.getBackground()).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AnimationDrawable) animationImage.getBackground()).stop();
    }

}
