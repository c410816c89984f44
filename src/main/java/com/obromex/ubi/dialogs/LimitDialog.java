/*
 * Builds an AlertDialog from dialog_limit that shows either a seek bar with its value text or two
 * text fields, chosen by the limit's type, plus an active toggle. onCreateDialog stores slider,
 * min and step. onProgressChanged then reuses them to show the value, and onClick reuses them to
 * turn the bar's position back into a value and build a VehicleAttributeRequest. The client,
 * vehicleId, limit and listener fields are set only by the four-argument constructor, so they must
 * be in place before the dialog is created.
 */
package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.dd.networking.request.VehicleAttributeRequest;
import com.obromex.dd.networking.response.VehicleLimitsResponse;
import com.obromex.telkomsel.R;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Sets one "slider" limit (its value on a SeekBar from min_value to max_value in steps of step) or
 * "time_range" limit (its from and to times) of vehicleId, and whether it is on. OK posts it through
 * client and hands the reply to listener; Cancel sends nothing.
 */
public class LimitDialog extends DialogFragment implements DialogInterface.OnClickListener, SeekBar.OnSeekBarChangeListener {
    com.octo.android.robospice.SpiceManager client;
    long vehicleId;
    VehicleLimit limit;
    RequestListener<VehicleLimitsResponse> listener;
    /**
     * Set in onCreateDialog; for a time range min and step stay 0 and are not read.
     */
    boolean slider;
    int min;
    int step;
    /**
     * Kept so that onProgressChanged can update the text without looking the view up again.
     */
    TextView valueText;

    public LimitDialog() {

    }

    /**
     * Lint wants fragments built only through a no-argument constructor; this marks the argument
     * constructor as intended.
     */
    @SuppressLint("ValidFragment")
    public LimitDialog(com.octo.android.robospice.SpiceManager client, long vehicleId, VehicleLimit limit,
                       RequestListener<VehicleLimitsResponse> listener) {
        this.client = client;
        this.vehicleId = vehicleId;
        this.limit = limit;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // The builder below takes its theme from this context, so Holo Light is set on the
        // activity before the builder is made.
        context.setTheme(android.R.style.Theme_Holo_Light);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // No parent is given because the dialog receives the view through setView below.
        View view = inflater.inflate(R.layout.dialog_limit, null);
        valueText = (TextView) view.findViewById(R.id.tvValue);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBarValue);
        EditText from = (EditText) view.findViewById(R.id.editFrom);
        EditText to = (EditText) view.findViewById(R.id.editTo);
        ((ToggleButton) view.findViewById(R.id.btnToggleActive)).setChecked(limit.active);

        slider = "slider".equals(limit.type);
        if (slider) {
            min = Integer.parseInt(limit.minValue);
            step = Integer.parseInt(limit.step);
            // The bar counts steps, not values: with min_value "10", max_value "130" and step "5"
            // it gets 24 positions, and a value of "60" puts it at (60 - 10) / 5 = 10. The strings
            // must parse as integers and step must not be 0. A value off the step grid is rounded
            // down, for example 62 also gives position 10.
            seekBar.setMax((Integer.parseInt(limit.maxValue) - min) / step);
            seekBar.setProgress((Integer.parseInt(limit.value) - min) / step);
            // The listener is attached only on the next line, so the starting text is written
            // here; position 10 with min 10 and step 5 shows 10 + 10 * 5 = 60.
            valueText.setText(String.valueOf(min + seekBar.getProgress() * step));
            seekBar.setOnSeekBarChangeListener(this);
            from.setVisibility(View.GONE);
            to.setVisibility(View.GONE);
        } else {
            // A time range's from and to arrive as min_value and max_value (or value_from and value_to).
            from.setText(limit.minValue);
            to.setText(limit.maxValue);
            valueText.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view)
                .setTitle(limit.title)
                .setPositiveButton("OK", this)
                .setNegativeButton("Cancel", null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only valueText was kept from onCreateDialog, so the toggle, bar and fields are looked up
        // again through the dialog.
        Dialog d = (Dialog) dialog;
        boolean active = ((ToggleButton) d.findViewById(R.id.btnToggleActive)).isChecked();
        VehicleAttributeRequest request;
        if (slider) {
            // This is the reverse of the mapping used to place the bar, so position 10 sends 60
            // again.
            int value = min + ((SeekBar) d.findViewById(R.id.seekBarValue)).getProgress() * step;
            // A slider sends its value and leaves the three text arguments null; a time range
            // below sends a null value and the trimmed from and to text.
            request = new VehicleAttributeRequest(vehicleId, limit.key, value, active, null, null, null);
        } else {
            String from = ((EditText) d.findViewById(R.id.editFrom)).getText().toString().trim();
            String to = ((EditText) d.findViewById(R.id.editTo)).getText().toString().trim();
            request = new VehicleAttributeRequest(vehicleId, limit.key, null, active, from, to, null);
        }
        // The reply is handled only by listener; the dialog itself does nothing with it.
        client.execute(request, listener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for both user drags and programmatic changes, since fromUser is not checked.
        valueText.setText(String.valueOf(min + progress * step));
    }

    /**
     * Both tracking callbacks are required by the interface and need no work here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
