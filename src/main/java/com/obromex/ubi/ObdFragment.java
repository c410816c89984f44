/*
 * Onboarding page that checks whether the user's device is active. Pressing OK sends an info
 * request for the stored client id through the host WelcomeActivity's SpiceManager, and
 * ObdResponseCallback answers by calling showReady or showFailure. The ready flag switches OK from
 * sending the request to advancing to the next page, while Skip always advances. The background
 * animation runs only while the fragment is resumed.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.request.InfoRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.utils.ViewUtils;

public class ObdFragment extends Fragment implements View.OnClickListener {

	private SpiceManager api;
	private ProgressBar progressBar;
	private ImageView animationView;
	private Button submitButton;
	private TextView skipView;
	private RequestListener responseCallback;
	private String clientId;
	private SharedPreferences prefs;
	private TextView notificationView;
	/**
	 * Set only by showReady and never cleared, so once true, OK advances instead of checking
	 * again.
	 */
	private boolean ready;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a WelcomeActivity, or this cast throws ClassCastException.
		api = ((WelcomeActivity)getActivity()).networkingClient;
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Yields an empty string when no client id is stored, and the request is still sent with
		// it.
		clientId = prefs.getString("clientId", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_obd, container, false);

		progressBar = (ProgressBar) result.findViewById(R.id.progressBar);
		animationView = (ImageView) result.findViewById(R.id.imgAnimation);
		submitButton = (Button) result.findViewById(R.id.btnOk);
		skipView = (TextView)result.findViewById(R.id.tvSkip);
		skipView.setText(Html.fromHtml(getString(R.string.skip)));
		notificationView = (TextView)result.findViewById(R.id.tvNotification);

		// The callback is created before the click listeners are attached, so it exists before any
		// click can send a request.
		createResponseCallback();

		submitButton.setOnClickListener(this);
		skipView.setOnClickListener(this);

		return result;
	}

	private void sendRequest() {
        InfoRequest req = new InfoRequest(clientId);
        api.execute(req, responseCallback);
	}

	private void createResponseCallback() {
		this.responseCallback = new ObdResponseCallback(this);
	}

	/**
	 * Called by ObdResponseCallback when the device is active. The skip link stays hidden, as
	 * onClick left it.
	 */
	final void showReady() {
		ready = true;
		submitButton.setText(getString(R.string.OK));
		notificationView.setText(getString(R.string.device_ready));
		ViewUtils.hideView(progressBar);
		ViewUtils.showView(submitButton);
		ViewUtils.showView(notificationView);
	}

	/**
	 * Unlike showReady, this shows the skip link again and leaves ready false, so the next OK
	 * press retries the request.
	 */
	final void showFailure() {
		submitButton.setText(getString(R.string.try_again));
		notificationView.setText(getString(R.string.device_fail));
		ViewUtils.hideView(progressBar);
		ViewUtils.showView(submitButton);
		ViewUtils.showView(skipView);
		ViewUtils.showView(notificationView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The image background must be an AnimationDrawable. It is started here and stopped in
		// onPause, so it animates only while the fragment is resumed.
		AnimationDrawable ad = (AnimationDrawable)animationView.getBackground();
		ad.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		AnimationDrawable ad = (AnimationDrawable)animationView.getBackground();
		ad.stop();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.btnOk:
				if(!ready) {
					// Swaps the controls for the spinner while the request is in flight, so OK
					// cannot be pressed a second time.
					ViewUtils.showView(progressBar);
					ViewUtils.hideView(submitButton);
					ViewUtils.hideView(skipView);
					ViewUtils.hideView(notificationView);
					sendRequest();
				}
				else ((WelcomeActivity)getActivity()).nextPage();
				break;
			case R.id.tvSkip:
				((WelcomeActivity)getActivity()).nextPage();
				break;
		}
	}
}
