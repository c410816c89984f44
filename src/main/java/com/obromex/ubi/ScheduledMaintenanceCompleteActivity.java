/*
 * Confirms a scheduled maintenance as done. It restores the record id and the VehicleMaintenance
 * from saved state first, else from the intent. It pre-fills the date with today, fills the
 * odometer with the maintenance's mileage, and lists the maintenance's task titles as bullets.
 * Tapping the date field opens a picker seeded from the field's text, and onValuesChanged writes
 * the chosen date back and focuses the odometer. validateInputs reports whether date, odometer and
 * place all hold text, and a vehicle record load is started whose callback gets this activity.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.dd.networking.model.MaintenanceItem;
import com.obromex.dd.networking.model.VehicleMaintenance;
import com.obromex.telkomsel.R;
import com.obromex.ubi.dialogs.DatePickerFragment;
import com.obromex.ubi.dialogs.ThreeIntCallback;
import com.obromex.ubi.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduledMaintenanceCompleteActivity extends com.obromex.ubi.MainActivity implements View.OnClickListener, View.OnFocusChangeListener, ThreeIntCallback {
    long recordId = 0;
    EditText dateField;
    EditText odometerField;
    EditText performedAtField;
    private Button completeButton;
    private TextView tasksTextView;
    private DatePickerFragment datePickerDialog;
    VehicleMaintenance maintenance;
    /**
     * Locale.US fixes the date text regardless of device language. showDatePicker parses with the
     * same AppUtils pattern, so the field's text round-trips.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(AppUtils.dateFormat, Locale.US);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scheduled_maintenance_complete);
        super.onCreate(savedInstanceState);
        setActionBarTitle("Maintenance Complete Notice");
        if (savedInstanceState != null) {
            recordId = savedInstanceState.getLong("_id");
            maintenance = (VehicleMaintenance) savedInstanceState.getSerializable("maintenance");
        } else if (getIntent() != null) {
            recordId = getIntent().getLongExtra("_id", 0);
            // maintenance must arrive in saved state or the intent. It is read below without a
            // null check, for both the mileage and the task list.
            maintenance = (VehicleMaintenance) getIntent().getSerializableExtra("maintenance");
        }

        completeButton = (Button)findViewById(R.id.btnComplete);
        completeButton.setOnClickListener(new MaintenanceCompleteClickListener(this));

        dateField = (EditText)findViewById(R.id.date);
        odometerField = (EditText)findViewById(R.id.odometer);
        performedAtField = (EditText)findViewById(R.id.performedat);


        dateField.setClickable(true);
        dateField.setOnClickListener(this);

        dateField.setText(dateFormat.format(new Date()));
        // Concatenating with "" gives the mileage as decimal text, so 12000 becomes "12000".
        odometerField.setText("" + maintenance.getMileage());

        tasksTextView = (TextView)findViewById(R.id.tvText);

        ArrayList<MaintenanceItem> maintenanceItems = maintenance.getMaintenance();
        int maintenanceItemsCount = maintenanceItems.size();
        // A newline goes before every item but the first, so there is no trailing newline. Items
        // "Oil" and "Filter" give "• Oil\n• Filter", and an empty list leaves the text empty.
        StringBuilder tasksBuilder = new StringBuilder();
        for(int i=0;i<maintenanceItemsCount;i++){
            if(i!=0) {
                tasksBuilder.append("\n");
            }
            tasksBuilder.append("• " + maintenanceItems.get(i).getTitle());
        }
        tasksTextView.setText(tasksBuilder);

        findViewById(R.id.btnSwitchDriverMenu).setVisibility(View.GONE);
        findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);

        // The vehicle record is requested only after the fields have been filled from maintenance.
        requestManager.execute(new VehicleRecordLoader(recordId), new MaintenanceCompleteVehicleCallback(this));
    }

    /**
     * Checks date, odometer and place in that order and toasts only for the first empty one. It
     * returns true only when all three have text, and spaces alone count as text.
     */
    public boolean validateInputs() {
        if (TextUtils.isEmpty(dateField.getText().toString())) {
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
        // The whole maintenance is saved because onCreate needs it again for the mileage and task
        // list.
        outState.putSerializable("maintenance", maintenance);
        super.onSaveInstanceState(outState);
    }

    /**
     * Unparseable text, such as an empty field, leaves date null and falls back to now, so the
     * picker opens on a valid date.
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
        // Arguments are year, zero-based month and day, so a month of 11 is December. Hour and
        // minute stay at the current time.
        calendar.set(year, month, day);
        String date = dateFormat.format(calendar.getTime());
        dateField.setText(date);
        odometerField.requestFocus();
    }
}
