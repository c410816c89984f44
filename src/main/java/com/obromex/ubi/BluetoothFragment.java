/*
 * Shows the welcome-flow page that asks the user to keep Bluetooth on, with a looping image
 * animation and an OK button that moves to the next page. onCreateView inflates the layout and
 * wires the button to BluetoothOkClickListener. It then builds a three-part title from parallel
 * word, font and size arrays. The animation in the image background runs only while the fragment
 * is resumed.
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
import com.obromex.ubi.util.DeviceType;

public class BluetoothFragment extends Fragment {
    private ImageView animationView;
    private Button okButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bluetooth, container, false);

        animationView = (ImageView) v.findViewById(R.id.imgAnimation);

        okButton = (Button) v.findViewById(R.id.btnOk);
        // The listener calls nextPage on the host, so this fragment must be shown inside
        // WelcomeActivity.
        okButton.setOnClickListener(new BluetoothOkClickListener(this));

        String[] words = null;
        // Any device type other than "smartphone" gets the first string pair. Smartphones get the
        // "as" variants. The middle line is the same in both cases.
        if (!DeviceType.getDeviceType(getActivity()).equals("smartphone")) {
            words = new String[]{getString(R.string.welcom_bluetooth_title_top), "\nBluetooth Enabled\n", getString(R.string.welcom_bluetooth_title_bot)};
        } else {
            words = new String[]{getString(R.string.welcom_bluetooth_as_title_top), "\nBluetooth Enabled\n", getString(R.string.welcom_bluetooth_as_title_bot)};
        }
        // The words, fonts and factors arrays are indexed together and must all have three
        // entries. Index 1 is the highlighted middle line.
        Typeface[] fonts = new Typeface[words.length];
        // Size factors per part: the middle line is drawn at 1.2 times the size of the outer
        // lines.
        float[] factors = new float[]{1.0f, 1.2f, 1.0f};
        fonts[0] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/EncodeSansNormal-300-Light.ttf");
        fonts[1] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/EncodeSansNormal-600-SemiBold.ttf");
        // The last part reuses the light typeface instead of loading the same asset again.
        fonts[2] = fonts[0];

        TextView titleView = (TextView) v.findViewById(R.id.tvTitle);

        CharSequence builder = AppUtils.buildSpannableWithSizes(words, fonts, factors, false);

        titleView.setText(builder);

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
