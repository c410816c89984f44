/*
 * Shows the welcome-flow page asking the user to keep Wi-Fi on, with a looping image animation and
 * an OK button that moves to the next page. The message is built from three fixed parts whose
 * fonts and sizes come from parallel arrays. The animation runs only while the fragment is
 * resumed.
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

public class WifiFragment extends Fragment {
    private ImageView animationView;
    private Button okButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wifi, container, false);

        animationView = (ImageView) v.findViewById(R.id.imgAnimation);
        // Three parts, indexed together with fonts and factors. The middle part is the highlighted
        // line.
        String[] words = new String[]{"Leaving your\n", "Wi-Fi Enabled\n", "will help with trip tracking!"};
        Typeface[] fonts = new Typeface[words.length];
        // The middle part is drawn at 1.2 times the size of the others.
        float[] factors = new float[]{1.0f, 1.2f, 1.0f};

        fonts[0] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/EncodeSansNormal-300-Light.ttf");
        fonts[1] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/EncodeSansNormal-600-SemiBold.ttf");
        // The last part reuses the light typeface instead of loading the asset again.
        fonts[2] = fonts[0];
        TextView enable = (TextView) v.findViewById(R.id.enable);

        CharSequence builder = AppUtils.buildSpannableWithSizes(words, fonts, factors, false);

        enable.setText(builder);

        okButton = (Button) v.findViewById(R.id.btnOk);
        // The listener calls nextPage on the host, so this fragment must live in WelcomeActivity.
        okButton.setOnClickListener(new WifiOkClickListener(this));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image background must be an AnimationDrawable or the cast fails; started here and
        // stopped in onPause.
        AnimationDrawable animation = (AnimationDrawable) animationView.getBackground();
        animation.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnimationDrawable animation = (AnimationDrawable) animationView.getBackground();
        animation.stop();
    }
}
