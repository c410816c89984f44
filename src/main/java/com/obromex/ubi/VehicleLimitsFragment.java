/*
 * Loads the vehicle's limits on every onResume with a VehicleRequest, with this fragment as the
 * listener. The results go into limits, the list the ArrayAdapter wraps. After every load or save
 * the list is written again into the static limitsJson, so getLimitsJson returns the last list
 * shown by any instance. Row taps are sent on by key first and type second. Saves made in a
 * LimitDialog come back through an inner listener to onLimitSaved, and its failures share
 * onRequestFailure.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.dd.networking.request.VehicleRequest;
import com.obromex.dd.networking.response.VehicleLimitsResponse;
import com.obromex.telkomsel.R;
import com.obromex.ubi.dialogs.LimitDialog;
import com.obromex.ubi.util.NetworkErrorHandler;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * DriverActivity's "Limits" tab (args {"id"}): the vehicle's limits from limits.json, one row
 * each. The arrival destinations row opens DestinationActivity, the geofence row the geofence
 * editor, and a slider or time range row a LimitDialog whose saved limit replaces the row.
 */
public class VehicleLimitsFragment extends Fragment implements RequestListener<VehicleLimitsResponse>,
        AdapterView.OnItemClickListener {

    /**
     * The limits last shown, as the body limits.json answers; VehicleLimitsLoader parses it.
     */
    private static String limitsJson = "{}";

    /**
     * getLong returns 0 when the "id" argument is missing.
     */
    long vehicleId;
    /**
     * The same list object the adapter wraps, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    ArrayList<VehicleLimit> limits = new ArrayList<VehicleLimit>();
    ArrayAdapter<VehicleLimit> adapter;
    TextView emptyText;

    public static String getLimitsJson() {
        return limitsJson;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_limits, container, false);
        vehicleId = getArguments().getLong("id");
        emptyText = (TextView) rootView.findViewById(R.id.tvEmpty);
        ListView list = (ListView) rootView.findViewById(R.id.listViewLimits);
        // The two-line system layout is used with text1 as the adapter's text view, and getView
        // then sets both lines itself.
        adapter = new ArrayAdapter<VehicleLimit>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, limits) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                VehicleLimit limit = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(limit.title);
                ((TextView) row.findViewById(android.R.id.text2)).setText(!limit.active ? "Off"
                        : "time_range".equals(limit.type) ? limit.minValue + " - " + limit.maxValue : limit.value);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).requestManager.execute(new VehicleRequest(vehicleId), this);
    }

    @Override
    public void onRequestSuccess(VehicleLimitsResponse response) {
        // The reply can arrive after the fragment is detached; then, or with no info, the list is
        // left untouched.
        if (!isAdded() || response.getInfo() == null) {
            return;
        }
        limits.clear();
        limits.addAll(response.getInfo().getLimits());
        limitsJson = toJson(vehicleId, limits);
        emptyText.setVisibility(limits.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        // Errors arriving after detach are dropped, since there is no activity to show them in.
        if (isAdded()) {
            NetworkErrorHandler.handleError(error, getActivity(), "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VehicleLimit limit = limits.get(position);
        // Keys are checked before types, so these two rows open their own screens whatever their
        // type. A row matching nothing does nothing when tapped.
        if ("arrival_destination".equals(limit.key)) {
            Intent intent = new Intent(getActivity(), DestinationActivity.class);
            intent.putExtra("_id", vehicleId);
            intent.putExtra(DestinationSearchFragment.LIMIT_EXTRA, limit);
            startActivity(intent);
        } else if ("geofence".equals(limit.key)) {
            Intent intent = new Intent(getActivity(), GeofenceActivity.class);
            intent.putExtra("_id", vehicleId);
            startActivity(intent);
        } else if ("slider".equals(limit.type) || "time_range".equals(limit.type)) {
            new LimitDialog(((MainActivity) getActivity()).requestManager, vehicleId, limit, new RequestListener<VehicleLimitsResponse>() {
                @Override
                public void onRequestSuccess(VehicleLimitsResponse response) {
                    onLimitSaved(response);
                }

                @Override
                public void onRequestFailure(SpiceException error) {
                    // Save failures take the same path as load failures.
                    VehicleLimitsFragment.this.onRequestFailure(error);
                }
            }).show(getFragmentManager(), "limit");
        }
    }

    /**
     * An error message is shown as a toast; otherwise the saved limit (the reply's getLimit())
     * replaces the row with its key.
     */
    void onLimitSaved(VehicleLimitsResponse response) {
        if (!isAdded()) {
            return;
        }
        // A non-empty error message counts as a failed save, and the row keeps its old value.
        if (!TextUtils.isEmpty(response.getErrors().getMessage())) {
            Toast.makeText(getActivity(), response.getErrors().getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Every row with the same key is replaced. If none matches, the list is unchanged but the
        // JSON is still written again.
        for (int i = 0; i < limits.size(); i++) {
            if (limits.get(i).key.equals(response.getLimit().key)) {
                limits.set(i, response.getLimit());
            }
        }
        limitsJson = toJson(vehicleId, limits);
        adapter.notifyDataSetChanged();
    }

    private static String toJson(long vehicleId, ArrayList<VehicleLimit> limits) {
        try {
            JSONArray jLimits = new JSONArray();
            for (VehicleLimit limit : limits) {
                // Keys are written in snake_case. JSONObject.put with a null value removes the
                // key, so null fields are left out of the object.
                jLimits.put(new JSONObject().put("key", limit.key).put("title", limit.title).put("type", limit.type)
                        .put("value", limit.value).put("min_value", limit.minValue).put("max_value", limit.maxValue)
                        .put("step", limit.step).put("active", limit.active).put("group", limit.group)
                        .put("info_message", limit.infoMessage));
            }
            return new JSONObject().put("vehicle_id", vehicleId).put("limits", jLimits).toString();
        } catch (JSONException e) {
            // On a JSONException the result is "{}", the same as the starting value.
            return "{}";
        }
    }
}
