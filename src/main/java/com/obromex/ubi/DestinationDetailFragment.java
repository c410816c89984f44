/*
 * Shows one destination on a map with its trigger type and lets the user create, retype or delete
 * it. The arguments carry the destination, vehicle id and route. onCreateView copies them, starts
 * a vehicle load whose callback binds the views and attaches the spinner and button listeners, and
 * adds the map fragment. Edits change only the copied destinations list, which saveDestination
 * sends whole to the server; SaveResponseCallback then writes the server's answer back into route.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.dd.networking.model.Geofence;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.dd.networking.request.VehicleAttributeRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.customviews.NotifyingMapFragment;
import com.obromex.ubi.customviews.Refreshable;
import com.obromex.ubi.util.AppUtils;
import com.obromex.ubi.util.GeofenceDrawer;

import java.util.ArrayList;

public class DestinationDetailFragment extends Fragment implements Refreshable {

    public static final String TAG = DestinationDetailFragment.class.getSimpleName();
    /**
     * Bundle key for the Geofence argument; the route is stored under
     * DestinationSearchFragment.LIMIT_EXTRA, so both screens use that key.
     */
    public static final String SPEC_EXTRA = DestinationDetailFragment.class.getSimpleName() + ".SPEC";
    com.octo.android.robospice.SpiceManager requestManager;
    TextView addressView;
    Button saveButton;
    Button deleteButton;
    VehicleLimit route;
    SharedPreferences preferences;
    String[] typeOptions;
    private ProgressBar progressBar;
    Vehicle user;
    private Spinner typeSpinner;
    private Geofence destination;
    /**
     * Working copy of destination that the spinner and buttons change; its address is the key used
     * to find matching entries in destinations.
     */
    Geofence editDestination;
    long vehicleId;
    /**
     * Server type picked in the spinner ("both", "entry" or "exit"); it stays null until
     * SpinnerItemSelectedListener reports a selection.
     */
    String selectedType;
    private NotifyingMapFragment mapFragment;
    private GoogleMap googleMap;
    private boolean mapCentered = false;
    /**
     * Geofence copies of route.items; this is the list sent on save or delete, so route itself
     * changes only after the server answers.
     */
    ArrayList destinations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle dataBundle = getArguments();
        // onCreateView dereferences destination and route, so the fragment has to be built through
        // newInstance.
        if (dataBundle != null) {
            destination = (Geofence) dataBundle.getSerializable(SPEC_EXTRA);
            vehicleId = dataBundle.getLong("_id");
            route = (VehicleLimit) dataBundle.getSerializable(DestinationSearchFragment.LIMIT_EXTRA);
        }
    }

    /**
     * Stores the arguments in a bundle rather than fields, so they are read back in onCreate from getArguments().
     */
    public static DestinationDetailFragment newInstance(Geofence destination, long vehicleId, VehicleLimit route) {
        DestinationDetailFragment fragment = new DestinationDetailFragment();

        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(SPEC_EXTRA, destination);
        dataBundle.putLong("_id", vehicleId);
        dataBundle.putSerializable(DestinationSearchFragment.LIMIT_EXTRA, route);

        fragment.setArguments(dataBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_destination_map, container, false);

        ((MainActivity) getActivity()).setActionBarTitle("DESTINATION DETAIL");
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        typeOptions = getResources().getStringArray(R.array.type_spinner_array);
        // The host activity must be a DestinationActivity, whose request manager runs every
        // request of this screen.
        requestManager = ((DestinationActivity) getActivity()).requestManager;

        VehicleRecordLoader loader = new VehicleRecordLoader(vehicleId);
        // bindViews runs only when this load succeeds, so the buttons and spinner get no listeners
        // until the vehicle arrives.
        requestManager.execute(loader, new DestinationLoadCallback(this, view));

        // Work on a copy so the original destination stays untouched until saved
        editDestination = new Geofence(destination.getAddress(), destination.getLatitude(), destination.getLongitude(), destination.getRadius(), destination.getType());

        destinations = new ArrayList();
        // Each item is copied so that type edits in SaveClickListener and removals in
        // removeDestination leave route.items unchanged until the server confirms.
        for (Geofence geofence : (ArrayList<Geofence>) route.items) {
            destinations.add(new Geofence(geofence.getAddress(), geofence.getLatitude(),
                    geofence.getLongitude(), geofence.getRadius(), geofence.getType()));
        }

        // On first creation googleMap is still null, so this call only adds the map fragment.
        updateMap();

        return view;
    }

    void bindViews(View view) {
        TextView name = (TextView) view.findViewById(R.id.tvName);
        name.setText(user.name);

        saveButton = (Button) view.findViewById(R.id.btnSave);
        typeSpinner = (Spinner) view.findViewById(R.id.type_spinner);
        addressView = (TextView) view.findViewById(R.id.tvAddress);
        ImageView profilePicture = (ImageView) view.findViewById(R.id.imagePhoto);
        view.findViewById(R.id.btnSwitchDriverMenu).setVisibility(View.GONE);
        view.findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);
        deleteButton = (Button) view.findViewById(R.id.btnDelete);
        progressBar = (ProgressBar) view.findViewById(R.id.progressLogging);

        // A null or empty URL shows the placeholder directly; otherwise the image loader shows the
        // placeholder while loading and on failure, and caches the image in memory and on disk.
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

        addressView.setText(editDestination.getAddress());
        ArrayAdapter<CharSequence> stringArrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.type_spinner_array, R.layout.spinner_item_view);
        stringArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        typeSpinner.setAdapter(stringArrayAdapter);
        typeSpinner.setClickable(true);

        // An empty type means the destination is not saved yet, so the button reads create and is
        // shown at once. For a saved destination, delete is shown and save visibility is left to
        // SpinnerItemSelectedListener.
        if (TextUtils.isEmpty(editDestination.getType())) {
            saveButton.setText(getString(R.string.create));
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setText(getString(R.string.save));
            deleteButton.setVisibility(View.VISIBLE);
        }

        // Spinner positions: "both" is 0, "entry" is 2 and any other non-empty type is 1, so this
        // order has to match R.array.type_spinner_array.
        if (!TextUtils.isEmpty(editDestination.getType())) {
            if (editDestination.getType().equalsIgnoreCase("both")) {
                typeSpinner.setSelection(0);
            } else if (editDestination.getType().equalsIgnoreCase("entry")) {
                typeSpinner.setSelection(2);
            } else {
                typeSpinner.setSelection(1);
            }
        }

        setListeners();
    }

    /**
     * Starts a one-second rotation on the progress bar and shows it; hideProgress undoes both.
     */
    public void showProgress() {
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        rotation.setDuration(1000);
        progressBar.startAnimation(rotation);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        // The visibility check makes a second call do nothing.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            progressBar.clearAnimation();
        }
    }

    private void setListeners() {
        typeSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    // Maps a stored geofence type to its spinner label
    String typeLabel(String input) {
        // Any value other than the three types, including empty, maps to "", which
        // SpinnerItemSelectedListener then sees as different from every label; a null input
        // throws.
        String value = "";
        if (input.equalsIgnoreCase("both")) {
            value = "both";
        } else if (input.equalsIgnoreCase("entry")) {
            value = "arriving";
        } else if (input.equalsIgnoreCase("exit")) {
            value = "leaving";
        }

        return value;
    }

    /**
     * Sends the full destinations list with the route's key and active flag; action is passed to
     * SaveResponseCallback, which decides whether the screen closes.
     */
    void saveDestination(String action) {
        showProgress();
        VehicleAttributeRequest attributeRequest = new VehicleAttributeRequest(vehicleId, route.key, null,
                route.active, "", "", destinations);

        requestManager.execute(attributeRequest, new SaveResponseCallback(this, action));
    }

    final void removeDestination() {
        // The i-- after a removal re-checks the index the next entry shifted into, so every entry
        // with the edited address is removed: for [A, B, B, C] and address B, both Bs go and C is
        // still checked.
        for (int i = 0; i < destinations.size(); i++) {
            if (((Geofence) destinations.get(i)).getAddress().equals(editDestination.getAddress())) {
                destinations.remove(i--);
            }
        }
    }

    @Override
    public void refresh() {
        // Reads the map from the child map fragment; it is null until the map is ready, and then
        // nothing is drawn.
        googleMap = mapFragment.getMap();
        if (googleMap != null) {
            moveMapToDestination();
        }
    }

    private void updateMap() {
        try {
            // When the map is already available, old overlays are cleared before the circle is
            // redrawn.
            if (googleMap != null) {
                googleMap.clear();
                moveMapToDestination();
            }

            addMapFragment();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void addMapFragment() {
        // The map fragment is added once, also before its map is obtained; later updates reuse it.
        if (mapFragment == null) {
            mapFragment = new NotifyingMapFragment();
            getChildFragmentManager().beginTransaction().add(R.id.mapContainer, mapFragment).commitAllowingStateLoss();
        }
    }

    private void moveMapToDestination() {
        // A zero latitude or longitude is treated as no position: no circle is drawn and the
        // camera stays put, but zoom controls are still turned off.
        if (editDestination.getLatitude() != 0 && editDestination.getLongitude() != 0) {
            GeofenceDrawer.drawCircleGeofence(googleMap, editDestination);
            moveCamera(editDestination.getLatitude(), editDestination.getLongitude(), true);
        }
        googleMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * force always zooms to level 14. Without it, only the first move zooms and later moves pan at
     * the current zoom, which mapCentered tracks.
     */
    private void moveCamera(double latitude, double longitude, boolean force) {
        if (force) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
        } else {
            if (!mapCentered) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
                mapCentered = true;
            } else {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            }
        }
    }

    @Override
    public void onResume() {
        // isAdded keeps the map update from running when the fragment is not attached to an
        // activity.
        if (isAdded()) {
            updateMap();
        }

        AppUtils.trackScreen(getActivity(), "Destination Screen");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
