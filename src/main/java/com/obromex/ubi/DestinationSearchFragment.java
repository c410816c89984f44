/*
 * Search screen for a vehicle's destinations. Typing queries place predictions and picking one
 * opens a new destination in DestinationDetailFragment; with no query, list clicks refer to the
 * route's saved destinations. A Handler delays each search until typing pauses, SearchRunnable
 * sends it and SearchResultCallback fills results, all sharing state through this fragment's
 * package-level fields. updateRoute sends an edited list, and RouteUpdateCallback writes the
 * server's answer back into route and destinations.
 */
package com.obromex.ubi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.dd.networking.model.Geofence;
import com.obromex.dd.networking.model.PlacePrediction;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.dd.networking.request.PlaceDetailsRequest;
import com.obromex.dd.networking.request.VehicleAttributeRequest;
import com.obromex.telkomsel.R;

import java.util.ArrayList;

public class DestinationSearchFragment extends Fragment {

    public static final String TAG = DestinationSearchFragment.class.getSimpleName();
    /**
     * Bundle key for the route, also read by DestinationDetailFragment.
     */
    public static final String LIMIT_EXTRA = DestinationSearchFragment.class.getSimpleName() + ".LIMIT";
    com.octo.android.robospice.SpiceManager requestManager;
    EditText searchField;
    DestinationListAdapter resultAdapter;
    Vehicle user;
    Handler handler;
    private ProgressBar progressBar;
    private ListView resultList;
    long vehicleId;
    VehicleLimit route;
    /**
     * Current place predictions; SearchResultCallback replaces this list object, so an old
     * reference to it goes stale.
     */
    ArrayList results;
    /**
     * Saved destinations mirrored from route.items; list clicks index this list while query is
     * empty.
     */
    ArrayList destinations;
    /**
     * Last non-empty search text, or "" once the field is cleared; whether it is empty decides
     * which list a click refers to.
     */
    String query = "";
    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
    /**
     * A single shared runnable, so the handler can cancel a pending search by identity.
     */
    Runnable searchRunnable = new SearchRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle dataBundle = getArguments();
        // Created before the argument check, so later code can use it even without arguments.
        destinations = new ArrayList<Geofence>();
        if (dataBundle != null) {
            vehicleId = dataBundle.getLong("_id");
            route = (VehicleLimit) dataBundle.getSerializable(LIMIT_EXTRA);
        }

        handler = new Handler();
        results = new ArrayList<PlacePrediction>();
        resultAdapter = new DestinationListAdapter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills destinations from route.items on every resume; a missing route or item list
        // leaves the list as it was.
        if (destinations != null) {
            if (route != null) {
                if (route.items != null) {
                    destinations.clear();
                    destinations.addAll(route.items);
                }
            }
        }
    }

    public static DestinationSearchFragment newInstance(long vehicleId, VehicleLimit route) {
        DestinationSearchFragment fragment = new DestinationSearchFragment();

        Bundle dataBundle = new Bundle();
        dataBundle.putLong("_id", vehicleId);
        dataBundle.putSerializable(LIMIT_EXTRA, route);

        fragment.setArguments(dataBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_destination, container, false);

        // The request manager comes from the host activity, which must be a DestinationActivity.
        requestManager = ((DestinationActivity) getActivity()).requestManager;

        searchField = (EditText) view.findViewById(R.id.address_search);
        resultList = (ListView) view.findViewById(R.id.listView_search_address);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(itemClickListener);

        VehicleRecordLoader loader = new VehicleRecordLoader(vehicleId);
        // bindViews waits for this load, and SearchRunnable reads the user's coordinates, so
        // searches rely on it having succeeded.
        requestManager.execute(loader, new SearchLoadCallback(this, view));

        searchField.addTextChangedListener(new SearchTextWatcher(this));

        return view;
    }

    void bindViews(View view) {
        ImageView profilePicture = (ImageView) view.findViewById(R.id.imagePhoto);
        view.findViewById(R.id.btnSwitchDriverMenu).setVisibility(View.GONE);
        view.findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);
        TextView textViewName = (TextView) view.findViewById(R.id.tvName);

        textViewName.setText(user.name);
        progressBar = (ProgressBar) view.findViewById(R.id.progressLogging);

        // Same photo rule as the detail screen: a null or empty URL shows the placeholder.
        if (user.photoUrl != null && !user.photoUrl.equals("")) {

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.person_placeholder)
                    .showImageForEmptyUri(R.drawable.person_placeholder)
                    .showImageOnFail(R.drawable.person_placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(user.photoUrl, profilePicture, options);
        } else {
            profilePicture.setImageResource(R.drawable.person_placeholder);
        }
    }

    public void showProgress() {
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        rotation.setDuration(1000);
        progressBar.startAnimation(rotation);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            progressBar.clearAnimation();
        }
    }

    /**
     * Looks up coordinates for a picked prediction; AddressSelectCallback uses description as the
     * new destination's address.
     */
    public void fetchPlace(String placeId, String description) {
        PlaceDetailsRequest detailsRequest = new PlaceDetailsRequest(placeId);
        requestManager.execute(detailsRequest, new AddressSelectCallback(this, description));
    }

    final void hideKeyboard() {
        // searchField is null before onCreateView, and then nothing is hidden.
        if (searchField != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending debounced search, and any other queued message, so no request fires
        // after the screen stops.
        handler.removeCallbacks(searchRunnable);
        handler.removeCallbacksAndMessages(null);
    }

    // Maps a stored geofence type to its spinner label
    String typeLabel(String input) {
        // Unlike DestinationDetailFragment.typeLabel, every value other than both and entry,
        // including empty, becomes "leaving".
        String value = "";
        if (input.equalsIgnoreCase("both")) {
            value = "both";
        } else if (input.equalsIgnoreCase("entry")) {
            value = "arriving";
        } else {
            value = "leaving";
        }

        return value;
    }

    /**
     * position is handed to the callback; once the server confirms, the swiped rows are closed.
     */
    void updateRoute(ArrayList items, int position) {
        // Sends items as the route's full new list with the current key and active flag; route
        // stays unchanged until RouteUpdateCallback applies the reply.
        showProgress();
        VehicleAttributeRequest attributeRequest = new VehicleAttributeRequest(vehicleId, route.key, null,
                route.active, "", "", items);
        requestManager.execute(attributeRequest, new RouteUpdateCallback(this, position));
    }


}
