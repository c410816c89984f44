/*
 * Screen for entering a new odometer reading for the vehicle held by the host MainActivity. The
 * submit button is styled from colours in shared preferences and wired to OdometerSubmitListener,
 * which validates the input and sends the update through the activity's request manager.
 * OdometerUpdateCallback then drives updateState. updateState switches the input and button
 * between IDLE and LOADING, and on SUCCES asks the host to move on if it is one of two known
 * activities.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.octo.android.robospice.SpiceManager;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

public class OdometerFragment extends Fragment {
    SharedPreferences prefs;
    SpiceManager api;
    EditText odometerInput;
    Vehicle vehicle;
    private Button submitButton;
    long vehicleId = 0;

    /**
     * Stores the id under "_id", the key that onCreate reads back.
     */
    public static OdometerFragment newInstance(long vehicleId) {
        OdometerFragment fragment = new OdometerFragment();
        Bundle args = new Bundle();
        args.putLong("_id", vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Saved state takes priority over arguments. A saved state without "_id" yields 0 even
        // when the arguments carry an id.
        if(savedInstanceState != null) {
            vehicleId = savedInstanceState.getLong("_id");
        }else if (args != null){
            vehicleId = args.getLong("_id", 0);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The host must be a MainActivity. Its request manager is shared with the submit listener
        // through this field.
        api = ((MainActivity)getActivity()).requestManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_odometer, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The vehicle is read each time the view is created. The submit listener uses its id, and
        // the update callback writes the new odometer back to it.
        vehicle = ((MainActivity)getActivity()).vehicle;
        odometerInput = (EditText)root.findViewById(R.id.odometer);
        submitButton = (Button)root.findViewById(R.id.btnSubmit);

        // Falls back to the default colours when the preferences are unset.
        submitButton.setBackgroundDrawable(AppUtils.createPressedDrawable(prefs.getString("buttons_color", "#f15b2a")));
        // parseColor throws on a malformed stored colour. The exception is only logged, so the
        // button keeps its default text colour.
        try {
            submitButton.setTextColor(Color.parseColor(prefs.getString("buttons_text_color", "#edf1f9")));
        }catch(Exception e){
            e.printStackTrace();
        }

        submitButton.setOnClickListener(new OdometerSubmitListener(this));

        return root;
    }

    void updateState(OdometerState state) {
        switch(state) {
            case IDLE:
                odometerInput.setEnabled(true);
                submitButton.setEnabled(true);
                submitButton.setText("SUBMIT");
                break;
            case LOADING:
                odometerInput.setEnabled(false);
                submitButton.setEnabled(false);
                submitButton.setText("PROCESSING...");
                break;
            // Success does not reset the controls. Hosts other than the two listed leave the input
            // and button disabled from LOADING.
            case SUCCES:
                android.support.v4.app.FragmentActivity activity = getActivity();
                        if (activity instanceof VehicleInformationActivity) {
                            ((VehicleInformationActivity) activity).showVehicleInfoAnimated();
                        } else if (activity instanceof ScheduledMaintenanceActivity) {
                            ((ScheduledMaintenanceActivity) activity).showScheduledMaintenanceFragment();
                        }
                break;
        }
    }

    @Override
    public void onResume() {
        AppUtils.trackScreen(getActivity(), "Update Odometer Screen");
        super.onResume();
    }
}
