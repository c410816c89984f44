/*
 * Builds the account summary and starts an asynchronous load of the stored vehicle's summary
 * through the hosting MainActivity's request manager. ProfileLoadCallback receives the result
 * along with this fragment, whose nameView is where the name goes. The edit row hands this
 * fragment to FragmentSwapClickListener.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obromex.dd.loaders.VehicleSummaryLoader;
import com.obromex.telkomsel.R;

/**
 * Account summary, the root of SettingsActivity: the stored vehicle's name, and a row that swaps
 * in the profile form.
 */
public class AccountSettingsFragment extends Fragment {

    TextView nameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_settings, container, false);
        nameView = (TextView) view.findViewById(R.id.tvName);
        view.findViewById(R.id.llEditProfile).setOnClickListener(new FragmentSwapClickListener(this));

        // vehicle_id falls back to 0 when none is stored, and that id is still passed to the
        // loader.
        long vehicleId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("vehicle_id", 0);
        ((MainActivity) getActivity()).requestManager.execute(new VehicleSummaryLoader(vehicleId), new ProfileLoadCallback(this));
        return view;
    }
}
