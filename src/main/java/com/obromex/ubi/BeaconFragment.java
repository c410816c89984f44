/*
 * Guides the user through readying a beacon device on a WelcomeActivity page. The OK button checks
 * Bluetooth, asks the system to enable it if it is off, then sends an InfoRequest for the stored
 * client id. RegisterCallback receives the profile and, if it names a device, calls
 * startBeaconPolling, which posts BeaconPollTask on the main-thread handler. The task re-reads the
 * "beaconConnected" preference every five seconds and ends in showDeviceReady or showDeviceFailed.
 * The package-private fields (prefs, retryCount, deviceReady, handler, pollTask) are shared with
 * BeaconPollTask, and once deviceReady is set the OK button moves to the next page.
 */
package com.obromex.ubi;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import com.obromex.dd.networking.request.InfoRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AnimationHelper;

public class BeaconFragment extends Fragment implements View.OnClickListener {

    private ProgressBar progressBar;
    private ImageView animationImage;
    private TextView skipText, notificationText;
    private Button okButton;

    SharedPreferences prefs;
    private String clientId;
    private com.octo.android.robospice.SpiceManager apiClient;
    private com.octo.android.robospice.request.listener.RequestListener registerCallback;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Number of 5-second waits BeaconPollTask has scheduled in the current attempt;
     * showDeviceFailed and showBluetoothUnsupported reset it to 0.
     */
    int retryCount;
    /**
     * Chooses what the OK button does: false starts registration, true moves to the next page.
     */
    boolean deviceReady = false;

    Handler handler;
    /**
     * A single shared Runnable, so handler.removeCallbacks(pollTask) cancels whatever check is
     * pending.
     */
    Runnable pollTask = new BeaconPollTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be hosted by WelcomeActivity or this cast throws; requests go through
        // that activity's networkingClient.
        apiClient = ((WelcomeActivity) getActivity()).networkingClient;
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to "" when no client id was saved; it is read once here and sent as is by
        // registerDevice.
        clientId = prefs.getString("clientId", "");
        // Created in onCreate, so it posts to the main thread's looper and the poll task can touch
        // views.
        handler = new Handler();
        // Null when the device has no Bluetooth adapter, which onClick checks before anything
        // else.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ibeacon, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        animationImage = (ImageView) rootView.findViewById(R.id.imgAnimation);
        okButton = (Button) rootView.findViewById(R.id.btnOk);
        skipText = (TextView) rootView.findViewById(R.id.tvSkip);
        skipText.setText(Html.fromHtml(getString(R.string.skip)));
        notificationText = (TextView) rootView.findViewById(R.id.tvNotification);
        initRegisterCallback();

        okButton.setOnClickListener(this);
        skipText.setOnClickListener(this);

        return rootView;
    }

    private void registerDevice() {
        // The outcome arrives in RegisterCallback, which either starts polling or shows the
        // failure screen.
        apiClient.execute(new InfoRequest(clientId), registerCallback);
    }

    private void initRegisterCallback() {
        registerCallback = new RegisterCallback(this);
    }

    final void startBeaconPolling() {
        // JELLY_BEAN_MR2 is API level 18, the first with Bluetooth LE; older devices get a toast
        // and the failure screen with no polling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // post runs the first check at once; BeaconPollTask schedules the later ones itself.
            handler.post(pollTask);
        } else {
            Toast.makeText(getActivity(), "Your device doesn't support iBeacon!", Toast.LENGTH_LONG).show();
            showDeviceFailed();
        }
    }

    public void showDeviceReady() {
        deviceReady = true;
        okButton.setText(getString(R.string.OK));
        notificationText.setText(getString(R.string.device_ready));
        AnimationHelper.hide(progressBar);
        AnimationHelper.show(okButton);
        AnimationHelper.show(notificationText);
    }

    public void showDeviceFailed() {
        // Resetting the count and cancelling any pending check lets a "try again" click start a
        // full new poll cycle.
        retryCount = 0;
        deviceReady = false;
        handler.removeCallbacks(pollTask);

        notificationText.setText(getString(R.string.device_fail));
        okButton.setText(getString(R.string.try_again));
        AnimationHelper.hide(progressBar);
        AnimationHelper.show(okButton);
        AnimationHelper.show(skipText);
        AnimationHelper.show(notificationText);
    }

    public void showBluetoothUnsupported() {
        retryCount = 0;
        deviceReady = false;
        handler.removeCallbacks(pollTask);

        notificationText.setText(getString(R.string.bluetooth_unsupported));
        okButton.setText(getString(R.string.try_again));
        AnimationHelper.hide(progressBar);
        AnimationHelper.show(okButton);
        AnimationHelper.show(skipText);
        AnimationHelper.show(notificationText);
    }

    @Override
    public void onResume() {
        // imgAnimation's background must be an AnimationDrawable, or the cast on the next line
        // throws.
        super.onResume();
        ((AnimationDrawable) animationImage.getBackground()).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending beacon checks while the fragment is not in the foreground.
        handler.removeCallbacks(pollTask);
        ((AnimationDrawable) animationImage.getBackground()).stop();
    }

    @Override
    public void onClick(View view) {
        WelcomeActivity welcomeActivity;
        switch (view.getId()) {
            case R.id.btnOk:
                // The checks run in order: no adapter, Bluetooth off, not yet ready, ready.
                if (bluetoothAdapter == null) {
                    showBluetoothUnsupported();
                } else if (!bluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Request code 1 is the one matched in onActivityResult.
                    startActivityForResult(enableBtIntent, 1);
                } else if (!deviceReady) {
                    // Shows progress while registration and polling run; the show* methods restore
                    // the controls.
                    AnimationHelper.show(progressBar);
                    AnimationHelper.hide(okButton);
                    AnimationHelper.hide(skipText);
                    AnimationHelper.hide(notificationText);
                    registerDevice();
                } else {
                    welcomeActivity = (WelcomeActivity) getActivity();
                    welcomeActivity.nextPage();
                }
                break;
            case R.id.tvSkip:
                welcomeActivity = (WelcomeActivity) getActivity();
                welcomeActivity.nextPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                // Replays the OK click now that Bluetooth is on, so registration starts without
                // another tap.
                onClick(okButton);
            } else {
                Toast.makeText(getActivity(), getString(R.string.bluetooth_required), Toast.LENGTH_LONG).show();
            }
        }
    }
}
