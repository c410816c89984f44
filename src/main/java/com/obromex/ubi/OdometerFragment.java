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

import com.b.a.a.a_2;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

/**
 * Takes a new odometer reading. On success it hands navigation to the hosting activity.
 */
public class OdometerFragment extends Fragment {
    SharedPreferences prefs;
    a_2 api;
    EditText odometerInput;
    Vehicle vehicle;
    private Button submitButton;
    long vehicleId = 0;

    public static OdometerFragment newInstance(long vehicleId) {
        OdometerFragment fragment = new OdometerFragment();
        Bundle args = new Bundle();
        args.putLong("_id", vehicleId);
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a_(Bundle savedInstanceState) {
        super.a_(savedInstanceState);
        Bundle args = i();

        // Saved state takes priority over arguments; with neither, vehicleId stays 0.
        if(savedInstanceState != null) {
            vehicleId = savedInstanceState.getLong("_id");
        }else if (args != null){
            vehicleId = args.getLong("_id", 0);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(j());
        // Assumes the host is MainActivity; otherwise this cast throws.
        api = ((MainActivity)j()).networkingClient;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_odometer, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(j());
        // The submit request uses this vehicle's id, not vehicleId.
        vehicle = ((MainActivity)j()).vehicle;
        odometerInput = (EditText)root.findViewById(R.id.odometer);
        submitButton = (Button)root.findViewById(R.id.btnSubmit);

        submitButton.setBackgroundDrawable(AppUtils.createPressedDrawable(prefs.getString("buttons_color", "#f15b2a")));
        // parseColor throws on a malformed stored color; the catch then keeps the default text
        // color.
        try {
            submitButton.setTextColor(Color.parseColor(prefs.getString("buttons_text_color", "#edf1f9")));
        }catch(Exception e){
            e.printStackTrace();
        }

        submitButton.setOnClickListener(new OdometerSubmitListener(this));

        return root;
    }

    /**
     * LOADING locks both input and button so only one request is in flight. SUCCES leaves them
     * locked and defers to the host.
     */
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
            case SUCCES:
                android.support.v4.app.aa activity = j();
                        // Other hosts get no navigation on success.
                        if (activity instanceof VehicleInformationActivity) {
                            ((VehicleInformationActivity) activity).showVehicleInfoAnimated();
                        } else if (activity instanceof ScheduledMaintenanceActivity) {
                            ((ScheduledMaintenanceActivity) activity).showScheduledMaintenanceFragment();
                        }
                break;
        }
    }

    @Override
    public void v() {
        AppUtils.trackScreen(j(), "Update Odometer Screen");
        super.v();
    }
}
