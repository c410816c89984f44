/*
 * Final page of the welcome flow. It inflates its layout, wires the enter button to
 * EnterAppClickListener, and runs the image's frame animation only while the fragment is resumed.
 * onCreateView must run before onResume so that animationImage is set.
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

public class SetupCompleteFragment extends Fragment {
    private Button enterButton;
    private ImageView animationImage;

    public SetupCompleteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_complete, container, false);
        this.animationImage = (ImageView)view.findViewById(R.id.imgAnimation);
        this.enterButton = (Button)view.findViewById(R.id.btnEnterApp);
        enterButton.setOnClickListener(new EnterAppClickListener(this));
        return view;
    }

    /**
     * The image's background must be an AnimationDrawable. Starting it here and stopping it in
     * onPause keeps the animation from running while the page is not in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AnimationDrawable)this.animationImage.getBackground()).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AnimationDrawable)this.animationImage.getBackground()).stop();
    }
}
