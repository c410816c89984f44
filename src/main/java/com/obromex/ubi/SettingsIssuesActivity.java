/*
 * Shows the device settings the app depends on as status rows, each with a button to act on it,
 * plus a combined "ok" image and text when no shown check fails. onCreate binds the views and
 * click listeners. onResume and onBroadcastReceived both rebuild every row through
 * updateIssueViews, and styleButton gives each row its on or off look.
 */
package com.obromex.ubi;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

public class SettingsIssuesActivity extends MainActivity {

    private ViewGroup programParticipationLayout;
    private ViewGroup appFunctionalityLayout;
    private Button trackingButton;
    private Button bluetoothButton;
    private Button locationButton;
    private ImageView okImage;
    private TextView okText;
    private TextView iBeaconNotSupportedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings_issues);
        super.onCreate(savedInstanceState);
        setActionBarTitle("SETTINGS INFO");

        programParticipationLayout = (ViewGroup) findViewById(R.id.llProgramParticipation);
        appFunctionalityLayout = (ViewGroup) findViewById(R.id.llAppFunctionality);

        trackingButton = (Button) findViewById(R.id.btnTracking);
        bluetoothButton = (Button) findViewById(R.id.btnBluetooth);
        locationButton = (Button) findViewById(R.id.btnLocation);

        iBeaconNotSupportedText = (TextView) findViewById(R.id.tvIBeaconNotSupported);
        okText = (TextView) findViewById(R.id.tvOk);
        okImage = (ImageView) findViewById(R.id.ivOk);

        trackingButton.setOnClickListener(new IssueFixClickListener(this));
        bluetoothButton.setOnClickListener(new BluetoothEnableClickListener(this));
        locationButton.setOnClickListener(new LocationSettingsClickListener(this));
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);
        // A switch on a String throws NullPointerException when the action is null, so every
        // intent delivered here must carry an action.
        switch (intent.getAction()) {
            // All three actions cause a full recompute rather than updating one row; any other
            // action is left to the superclass call above.
            case "com.obromex.tracking.state":
            case BluetoothAdapter.ACTION_STATE_CHANGED:
            case LocationManager.PROVIDERS_CHANGED_ACTION:
                updateIssueViews();
                break;
            default:
                break;
        }
    }

    /**
     * Each call starts from okVisibility true and clears it on any failing check that is shown, so
     * the result never depends on earlier calls. For example, on a beacon device with no Bluetooth
     * adapter and GPS on, the Bluetooth row shows with its button hidden, the app functionality
     * section shows, and the ok views are hidden.
     */
    private void updateIssueViews() {
        boolean okVisibility = true;
        boolean trackingVisibility = false;
        boolean appFunctionalityVisibility = false;

        if (AppUtils.isSmartphoneDevice(this)) {
            ((View)trackingButton.getParent()).setVisibility(View.VISIBLE);
            trackingVisibility = true;
            boolean trackingEnabled = AppUtils.isTrackingEnabled(this);
            styleButton(trackingButton, trackingEnabled, true);
            if (!trackingEnabled) {
                okVisibility = false;
            }
        } else {
            ((View)trackingButton.getParent()).setVisibility(View.GONE);
        }

        if (AppUtils.isBeaconDevice(this)) {
            ((View)bluetoothButton.getParent()).setVisibility(View.VISIBLE);
            appFunctionalityVisibility = true;

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            // With no adapter, Bluetooth cannot be turned on, so the button is hidden while its
            // row stays visible, and the ok views are suppressed.
            if (adapter == null) {
                styleButton(bluetoothButton, false, true);
                bluetoothButton.setVisibility(View.GONE);
                okVisibility = false;
            } else {
                boolean bluetoothEnabled = AppUtils.isBluetoothEnabled();
                styleButton(bluetoothButton, bluetoothEnabled, true);
                if (!bluetoothEnabled) {
                    okVisibility = false;
                }
            }
        } else {
            ((View)bluetoothButton.getParent()).setVisibility(View.GONE);
        }

        if (AppUtils.shouldShowDeviceEvents(this)) {
            ((View)locationButton.getParent()).setVisibility(View.VISIBLE);
            appFunctionalityVisibility = true;
            boolean gpsEnabled = AppUtils.isGpsEnabled(this);
            // Passing false gives the "open settings" label instead of "enable now" when GPS is
            // off.
            styleButton(locationButton, gpsEnabled, false);
            if (!gpsEnabled) {
                okVisibility = false;
            }
        } else {
            ((View)locationButton.getParent()).setVisibility(View.GONE);
        }

        // Unsupported iBeacon blocks the ok state even when every other check passes.
        if (AppUtils.isIbeaconUnsupported(this)) {
            iBeaconNotSupportedText.setVisibility(View.VISIBLE);
            okVisibility = false;
        } else {
            iBeaconNotSupportedText.setVisibility(View.GONE);
        }

        // The participation section holds only the tracking row, while the functionality section
        // is shown if either the Bluetooth or the location row is.
        programParticipationLayout.setVisibility(trackingVisibility ? View.VISIBLE : View.GONE);
        appFunctionalityLayout.setVisibility(appFunctionalityVisibility ? View.VISIBLE : View.GONE);

        if (okVisibility) {
            okImage.setVisibility(View.VISIBLE);
            okText.setVisibility(View.VISIBLE);
        } else {
            okImage.setVisibility(View.GONE);
            okText.setVisibility(View.GONE);
        }
    }

    /**
     * Here enabled means the setting is already on, so the button is disabled because there is
     * nothing left to do. The parent must be a ViewGroup because its background is recolored: blue
     * when on, red when off. The check icon gets 20dp left padding, while the other sides stay at
     * 5dp.
     */
    private void styleButton(Button button, boolean enabled, boolean enableNowText) {
        button.setEnabled(!enabled);
        int padding = AppUtils.dpToPx(this, 5.0F);
        if (enabled) {
            button.setText(getString(R.string.enabled));
            button.setTextColor(getResources().getColor(R.color.white));
            ((ViewGroup)button.getParent()).setBackgroundColor(getResources().getColor(R.color.blue));
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white, 0, 0, 0);
            button.setPadding(AppUtils.dpToPx(this, 20.0F), padding, padding, padding);
        } else {
            button.setText(getString(enableNowText ? R.string.enable_now : R.string.open_settings));
            button.setTextColor(getResources().getColor(R.color.black));
            ((ViewGroup)button.getParent()).setBackgroundColor(getResources().getColor(R.color.red));
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            button.setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSettings();
        // Refreshing on every resume picks up changes made while this activity was not in front,
        // which the broadcast handler would not see.
        updateIssueViews();
        AppUtils.trackScreen(this, "Settings Info");
    }

    @Override
    protected void onSettingsUpdated() {

    }
}
