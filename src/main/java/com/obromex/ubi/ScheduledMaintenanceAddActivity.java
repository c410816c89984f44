/*
 * Collects a completed maintenance entry: name, date, odometer and place. The record id and a
 * serialized VehicleMaintenance come from saved state first, else from the launching intent, and
 * both are saved again on state save. The date field starts at today's date. Tapping or focusing
 * it opens a date picker seeded from its text. The picked date comes back through onValuesChanged,
 * which writes it in the same format and moves focus to the odometer. validateInputs reports
 * whether all four fields hold text.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.dd.networking.model.VehicleMaintenance;
import com.obromex.telkomsel.R;
import com.obromex.ubi.dialogs.DatePickerFragment;
import com.obromex.ubi.dialogs.ThreeIntCallback;
import com.obromex.ubi.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduledMaintenanceAddActivity extends com.obromex.ubi.MainActivity implements View.OnClickListener, View.OnFocusChangeListener, ThreeIntCallback {
    long recordId = 0;
    EditText nameField;
    EditText dateField;
    EditText odometerField;
    EditText performedAtField;
    private Button completeButton;
    private DatePickerFragment datePickerDialog;
    VehicleMaintenance maintenance;
    /**
     * Locale.US keeps the formatted date the same whatever the device language. showDatePicker
     * parses with the same AppUtils pattern, so text written here parses back.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(AppUtils.dateFormat, Locale.US);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scheduled_maintenance_add);
        super.onCreate(savedInstanceState);
        setActionBarTitle("Maintenance Complete Notice");
        if (savedInstanceState != null) {
            recordId = savedInstanceState.getLong("_id");
            // getSerializable yields null when the key is absent, so maintenance can be null on
            // this screen.
            maintenance = (VehicleMaintenance) savedInstanceState.getSerializable("maintenance");
        } else if (getIntent() != null) {
            recordId = getIntent().getLongExtra("_id", 0);
            maintenance = (VehicleMaintenance) getIntent().getSerializableExtra("maintenance");
        }

        completeButton = (Button)findViewById(R.id.btnComplete);
        completeButton.setOnClickListener(new MaintenanceAddClickListener(this));

        nameField = (EditText)findViewById(R.id.name);
        dateField = (EditText)findViewById(R.id.date);
        odometerField = (EditText)findViewById(R.id.odometer);
        performedAtField = (EditText)findViewById(R.id.performedat);

        // Both listeners are needed. The tap that first focuses the field arrives as a focus
        // change, and later taps while it already has focus arrive as clicks.
        dateField.setClickable(true);
        dateField.setOnClickListener(this);
        dateField.setOnFocusChangeListener(this);

        dateField.setText(dateFormat.format(new Date()));
        findViewById(R.id.btnSwitchDriverMenu).setVisibility(View.GONE);
        findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);

        // The vehicle record is requested with this activity handed to the callback.
        requestManager.execute(new VehicleRecordLoader(recordId), new MaintenanceAddVehicleCallback(this));
    }

    /**
     * Checks the fields top to bottom and toasts only for the first empty one, returning false. It
     * returns true only when all four have text. Spaces alone count as text, since isEmpty checks
     * length only.
     */
    public boolean validateInputs() {
        if (TextUtils.isEmpty(nameField.getText().toString())) {
            Toast.makeText(this, "Please enter name field", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(dateField.getText().toString())) {
            Toast.makeText(this, "Please enter date field", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(odometerField.getText().toString())) {
            Toast.makeText(this, "Please enter odometer field", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(performedAtField.getText().toString())) {
            Toast.makeText(this, "Please enter performed at field", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }

        return false;
    }

    @Override
    protected void onResume() {
        AppUtils.trackScreen(this, "Maintenance List Screen");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("_id", recordId);
        // maintenance is saved even when null, so a restore sees the same null.
        outState.putSerializable("maintenance", maintenance);
        super.onSaveInstanceState(outState);
    }


    /**
     * Text that fails to parse, such as an empty field, leaves date null and falls back to the
     * current time, so the picker always opens on a valid date.
     */
    private void showDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat(AppUtils.dateFormat, Locale.US);
        Date date = null;
        try {
            date = sdf.parse(dateField.getText().toString());
        } catch (ParseException e1) {
            // text that can't be parsed leaves date null
        }
        if(date==null){
            date = new Date(System.currentTimeMillis());
        }
        datePickerDialog = new DatePickerFragment("Set date",this, date);
        datePickerDialog.show(getSupportFragmentManager(), "CustomPickerDialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.date:{
                showDatePicker();
            }
            break;
            default:break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus && v == dateField){
            showDatePicker();
        }
    }

    @Override
    public void onValuesChanged(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set takes year, zero-based month and day, so a month of 0 is January. The time
        // of day keeps the current values.
        calendar.set(year, month, day);
        String date = dateFormat.format(calendar.getTime());
        dateField.setText(date);
        // Moving focus away from the date field means a later return to it fires onFocusChange
        // again and reopens the picker.
        odometerField.requestFocus();
    }
}
