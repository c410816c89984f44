/*
 * Shows one vehicle's live status: a map with its car marker, plus the address, last-trip date,
 * fuel, diagnostic and alert counts, and banners in the host DriverActivity. onCreateView binds
 * the views and wires helper listeners, which read and write this fragment's package-private
 * fields directly. onResume fetches the vehicle, calls refreshDetails and starts the 5-second
 * PollingRunnable; onPause stops polling and location updates. Fetched data (through
 * VehicleUpdateCallback) and fused location updates for the stored "vehicle_id" while it drives
 * both end in updateLocation. updateLocation clears the map, redraws the marker and moves the
 * camera.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.request.FetchVehicleRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.banner.Banner;
import com.obromex.ubi.customviews.NotifyingMapFragment;
import com.obromex.ubi.customviews.TouchableWrapperLayout;
import com.obromex.ubi.util.AppUtils;
import com.obromex.ubi.util.DateUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as its own Play Services connection and location callback and as the map-ready callback, so
 * GoogleApiClient and map events route back into this instance.
 */
public class DriverDetailsFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback{


    /**
     * High-accuracy updates about every 2.5 s, accepting them as often as every 1 s. The request
     * is static, so every instance uses this one object.
     */
    private static final LocationRequest LOCATION_REQUEST = LocationRequest.create()
            .setInterval(2500L).setFastestInterval(1000L)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    TextView locationText, dateText, fuelText, alertsCountText, diagnosticsCountText, dateLabel, locationHourText;

    ImageView arrowImage;
    View driverDetailLayout, locationLayout, dateLayout, detailInterface, fullscreenLayout, walkToCarButton;
    /**
     * The default shared preferences, which hold "vehicle_id", "diagnostic", "interfaceVisible"
     * and the time zone keys read in refreshDetails.
     */
    SharedPreferences preferences;
    Handler handler;

    private GoogleApiClient apiClient;
    private NotifyingMapFragment mapHost;
    TouchableWrapperLayout mapContainer;
    private GoogleMap map;

    /**
     * The vehicle shown. It is taken from DriverActivity in onCreateView and replaced by
     * refreshDetails and VehicleUpdateCallback, and the listeners read it at click time.
     */
    Vehicle driver;
    /**
     * The id stored under "vehicle_id", or 0 if absent. When it equals driver.id, a driving
     * vehicle's position comes from this device's location rather than from polling.
     */
    long vehicleId;
    RotateAnimation arrowReverseAnimation;
    /**
     * Taken from DriverActivity; this fragment only executes requests on it.
     */
    com.octo.android.robospice.SpiceManager requestManager;

    private IconGenerator iconGenerator;
    /**
     * Null until assigned elsewhere. While it is null, updateMarker falls back to the marker_car
     * drawable.
     */
    Bitmap carMarkerBitmap = null;
    com.octo.android.robospice.request.listener.RequestListener updateCallback;
    /**
     * MapTouchListener sets this to true on touch-down; once it is true, moveCamera pans without
     * resetting the zoom.
     */
    boolean userTouching = false;

    /**
     * These two flags gate the first camera placement. onResume() clears cameraPositioned so the
     * camera is placed again; mapReady stays true once the map has come.
     */
    private boolean mapReady = false;
    private boolean cameraPositioned = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_driver_details, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        vehicleId = preferences.getLong("vehicle_id", 0);
        // The host must be both a DriverActivity and a MainActivity, or these casts throw
        // ClassCastException.
        requestManager = ((DriverActivity)getActivity()).requestManager;
        locationText = (TextView) rootView.findViewById(R.id.tvLocation);
        dateText = (TextView) rootView.findViewById(R.id.tvDate);
        dateLabel = (TextView) rootView.findViewById(R.id.tvDateLabel);
        locationHourText = (TextView) rootView.findViewById(R.id.tvLocationHour);
        fuelText = (TextView) rootView.findViewById(R.id.tvFuel);
        diagnosticsCountText = (TextView) rootView.findViewById(R.id.tvDiagnosticsCount);
        alertsCountText = (TextView) rootView.findViewById(R.id.tvAlertsCount);
        walkToCarButton = rootView.findViewById(R.id.ibWalkToCar);
        fullscreenLayout = rootView.findViewById(R.id.rlFullscreen);
        locationLayout = rootView.findViewById(R.id.rlLocation);
        dateLayout = rootView.findViewById(R.id.rlDate);
        driverDetailLayout = rootView.findViewById(R.id.llDriverDetail);
        detailInterface = rootView.findViewById(R.id.llDetailInterface);
        mapContainer = (TouchableWrapperLayout) rootView.findViewById(R.id.mapContainer);
        // DriverActivity.vehicle must already be set, because driver.name is read immediately
        // after.
        driver = ((DriverActivity) getActivity()).vehicle;

        ((MainActivity) getActivity()).setActionBarTitle(driver.name);

        arrowImage = (ImageView) rootView.findViewById(R.id.imageArrow);
        // 90 degrees is the arrow's rotation while the panel is shown; InterfaceLayoutListener
        // uses 270 for the hidden state.
        arrowImage.setRotation(90);
        iconGenerator = new IconGenerator(getActivity());
        // With a null background, only the bubble layout's own look is drawn behind the marker
        // text.
        iconGenerator.setBackground((Drawable) null); //set null background
        // This layout becomes the icon content, and updateMarker calls makeIcon with the marker
        // text to render it as a bitmap.
        View bubble = inflater.inflate(R.layout.driver_stats_bubble, null);
        iconGenerator.setContentView(bubble);

        walkToCarButton.setOnClickListener(new DistanceToCarClickListener(this));
        // Runs once, after the first layout, to restore the panel position saved in preferences.
        detailInterface.getViewTreeObserver().addOnGlobalLayoutListener(new InterfaceLayoutListener(this));

        // The forward arrow turn goes from 0 to 180 degrees around the arrow's centre, and
        // setFillAfter keeps the final angle after it ends. Only ArrowToggleClickListener receives
        // it, while the 180-to-360 reverse turn is kept as a field for the same listener.
        final RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animation.setFillAfter(true);
        arrowReverseAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowReverseAnimation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        arrowReverseAnimation.setFillAfter(true);

        // Must run before onResume passes updateCallback to the first fetch.
        initUpdateCallback();
        fullscreenLayout.setOnClickListener(new ArrowToggleClickListener(this, animation));
        locationLayout.setOnClickListener(new CurrentLocationClickListener(this));

        ((View) alertsCountText.getParent()).setOnClickListener(new AlertsClickListener(this));

        // The default is false, so without the flag the whole diagnostics cell is removed from the
        // layout.
        if (preferences.getBoolean("diagnostic", false)) {
            ((View) diagnosticsCountText.getParent()).setOnClickListener(new CheckEngineClickListener(this));
        } else {
            ((View) diagnosticsCountText.getParent()).setVisibility(View.GONE);
        }

        mapContainer.setOnTouchListener(new MapTouchListener(this));

        // The map is added as a child fragment, so its lifecycle follows this one.
        // commitAllowingStateLoss does not throw when state is already saved, but it can then lose
        // the transaction.
        mapHost = new NotifyingMapFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.mapContainer, mapHost)
                .commitAllowingStateLoss();
        // The map arrives later in onMapReady. Until then map is null, and updateLocation only
        // stores coordinates.
        mapHost.getMapAsync(this);

        // Created last; onResume posts refreshTask to it, which relies on onCreateView having run
        // first.
        handler = new Handler();
        return rootView;
    }

    private void initUpdateCallback() {
        updateCallback = new VehicleUpdateCallback(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // mapReady is set only for a non-null map, and moveCamera needs it before the first camera
        // placement.
        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
            mapReady = true;
        }
        // Draws the stored coordinates at once; with a null map, this only stores them again.
        updateLocation(driver.latitude, driver.longitude);
    }

	/**
	 * Pulls fresh vehicle data from the host activity and redraws every field. It does nothing
	 * when the fragment is not added or its views are not yet bound (locationText is null).
	 */
	public void refreshDetails() {
        DriverActivity parent = ((DriverActivity) getActivity());
        // When driver is still null, any vehicle from the activity is taken; otherwise only one
        // with the same id, so the activity's vehicle never replaces a different one shown here.
        if (parent != null && parent.vehicle != null && (driver == null || driver.id == parent.vehicle.id)) {
            // take the activity's data for the same vehicle
            driver = parent.vehicle;
        }
        if (driver != null && isAdded() && locationText != null) {
            // Show the map only while driving or when there is a last trip
            try {
                // For example, a parked vehicle with lastTripId 0 hides the map entirely.
                if (driver.isDriving() || driver.lastTripId > 0) {
                    mapContainer.setVisibility(View.VISIBLE);
                    updateLocation(driver.latitude, driver.longitude);
                } else
                    mapContainer.setVisibility(View.GONE);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }

            // Runs after updateLocation, so a non-empty driver.address replaces any geocoded line
            // written there.
            locationText.setText(TextUtils.isEmpty(driver.address) ? "Unknown location" : driver.address);

            // Date
            SimpleDateFormat dateFormatIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
            SimpleDateFormat dateFormatOut = new SimpleDateFormat(AppUtils.dateFormat, Locale.getDefault());

            dateFormatIn.setTimeZone(TimeZone.getTimeZone("GMT+00:00")); // input dates are in GMT
            String timezoneName = preferences.getString("time_zone_name", "");
            // The output zone is the stored "time_zone_name" when it is non-empty, else
            // "time_zone_offset", else GMT+00:00. TimeZone.getTimeZone returns GMT for an id it
            // cannot parse.
            dateFormatOut.setTimeZone(timezoneName.length() == 0 ? TimeZone.getTimeZone(preferences.getString("time_zone_offset", "GMT+00:00")) : TimeZone.getTimeZone(timezoneName));


            try {
                // The value is parsed as an instant in GMT and reformatted in the user's zone;
                // e.g. a time of 12:00 with offset GMT+07:00 is written as 19:00 in the
                // AppUtils.dateFormat pattern.
                dateText.setText(dateFormatOut.format(dateFormatIn.parse(driver.lastTripDate)));
            } catch (ParseException e) {
                // Fallback to not-parsed date string
                dateText.setText(driver.lastTripDate);
                e.printStackTrace();
            }

            // Driver/vehicle image
            if (driver.photoUrl != null && !driver.photoUrl.equals("")) {
                // Loading is asynchronous, and CarImageLoadListener receives the bitmap later. It
                // runs on every refresh that has a photo URL.
                ImageLoader.getInstance().loadImage(driver.photoUrl, new CarImageLoadListener(this));
            }

            final View fuelParent = (View) fuelText.getParent();
            final View diagnosticsParent = (View) diagnosticsCountText.getParent();

            // A negative level counts as no reading. The two spans cover the unit's characters at
            // the end of level plus unit; e.g. for unit "%", only the final character is raised
            // and drawn at half size.
            if (driver.fuelLevel >= 0 && !TextUtils.isEmpty(driver.fuelUnit)) {
                // Set green fuel icon
                String fuelString = driver.fuelLevel + driver.fuelUnit;
                int len = driver.fuelUnit.length();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fuelString);
                spannableStringBuilder.setSpan(new SuperscriptSpan(), fuelString.length() - len, fuelString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new RelativeSizeSpan(0.5f), fuelString.length() - len, fuelString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fuelText.setText(spannableStringBuilder);
                fuelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fuel_green, 0, 0, 0);
                fuelParent.setOnClickListener(new FuelInfoClickListener(this));
            } else if (!TextUtils.isEmpty(driver.fuelStatus)) {
                // Show the fuel message on click
                fuelText.setText("");
                fuelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fuel_green, 0, R.drawable.ic_fuel_arrow_down, 0);
                fuelParent.setOnClickListener(new FuelMessageClickListener(this));
            } else {
                // With neither a level and unit nor a status text, the fuel cell is removed.
                fuelParent.setVisibility(View.GONE);
            }

            // Hide diagnostics count if unsupported
            if (driver.hideEngineIcon) {
                diagnosticsParent.setVisibility(View.GONE);
            }

            // Location updates are requested only for a driving vehicle, and startLocationUpdates
            // further limits them to the stored vehicle_id.
            if (driver.isDriving()) {
                walkToCarButton.setVisibility(View.GONE);
                startLocationUpdates();
            } else {
                walkToCarButton.setVisibility(View.VISIBLE);
            }

            // Diagnostics count
            if (driver.dtcCount <= 0) {
                diagnosticsCountText.setText("");
                diagnosticsCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_diagnostics_green_medium, 0, 0, 0);
            } else {
                diagnosticsCountText.setText("" + driver.dtcCount);
                diagnosticsCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_diagnostics_red_medium, 0, 0, 0);
            }

            // Alerts count
            if (driver.newAlerts <= 0) {
                alertsCountText.setText("");
                alertsCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alerts_green_medium, 0, 0, 0);
            } else {
                alertsCountText.setText("" + driver.newAlerts);
                alertsCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alerts_red_medium, 0, 0, 0);
            }

            // Show the arrow and allow clicks only with a last trip while not driving
            if (driver.lastTripId > 0 && !driver.isDriving()) {
                dateLayout.findViewById(R.id.dateImageArrow).setVisibility(View.VISIBLE);
                dateLayout.setOnClickListener(new LastTripClickListener(this));
            } else {
                dateLayout.findViewById(R.id.dateImageArrow).setVisibility(View.GONE);
                // Clearing the listener stops a stale last-trip click once the vehicle starts
                // driving.
                dateLayout.setOnClickListener(null);
            }

            // Runs after the driver is settled above, because visibility depends on its driving
            // state and trip date.
            updateInterfaceVisibility();
            showDrivingNotices(false);
        }
	}

    /**
     * Chooses which info rows show from the driving state and whether a last-trip date exists.
     * Rows change only while the panel preference says shown, except that a missing date always
     * hides the date row. For example, while driving the location and date rows hide; when parked
     * with no trip date, the location row shows and the hour text clears.
     */
    final void updateInterfaceVisibility() {
        if (driver.isDriving()) {
            if (preferences.getBoolean("interfaceVisible", true)) {
                locationLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.GONE);
            }
        } else if (TextUtils.isEmpty(driver.lastTripDate)){
            if (preferences.getBoolean("interfaceVisible", true)) locationLayout.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.GONE);
            locationHourText.setText("");
        } else {
            if (preferences.getBoolean("interfaceVisible", true)) {
                locationLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                dateLabel.setVisibility(View.VISIBLE);
            }
            locationHourText.setText(DateUtil.getRelativeTime(driver.lastTripDate, getActivity()));
        }
    }

    private void showDrivingNotices(boolean remove) {
        // Does nothing when the fragment has no activity or the activity has no vehicle. With
        // remove true (from onPause), both banners are taken off; otherwise each is shown or
        // removed to match the unplugged text and the driving state.
        DriverActivity parent = ((DriverActivity) getActivity());
        if (parent != null && parent.vehicle != null) {
            Banner mTemporaryBanner = new Banner(101, R.color.orange, AppUtils.formatUnpluggedMessage(driver.unplugged));
            Banner mDrivingBanner = new Banner(R.color.score_green_dark, driver.name.toUpperCase(Locale.getDefault()) + " IS CURRENTLY DRIVING!");

            if (remove) {
                parent.removeBanner(mTemporaryBanner);
                parent.removeBanner(mDrivingBanner);
            } else {
                // Show or remove the unplugged banner
                if (!TextUtils.isEmpty(driver.unplugged)) parent.showBanner(mTemporaryBanner);
                else parent.removeBanner(mTemporaryBanner);

                // Show or remove the driving banner
                if (driver.isDriving()) parent.showBanner(mDrivingBanner);
                else parent.removeBanner(mDrivingBanner);
            }
        }
    }


    /**
     * Stores the position, redraws the car marker and looks up the address
     */
    void updateLocation(double lat, double lng) {
        // The coordinates are written into driver even with no map yet, so onMapReady and later
        // refreshes draw the latest fix.
        driver.latitude = lat;
        driver.longitude = lng;
        if (map != null) {

            // clear() removes every marker, so each update leaves at most the one car marker.
            map.clear();
            updateMarker(lat, lng);

            // A latitude or longitude of 0 counts as no fix: no marker is drawn and no address is
            // looked up.
            if (lat != 0 && lng != 0) {
                if (locationLayout.getVisibility() == View.VISIBLE) {
                    // With Locale.US, address lines come back in US English formatting whatever
                    // the device locale; an IOException leaves the previous address text in place.
                    Geocoder geocoder = new Geocoder(UBIApplication.getAppContext(), Locale.US);
                    try {
                        List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                        // No result list, an empty one or an empty first address line shows
                        // "Unknown location".
                        String addressString = addresses != null && addresses.size() > 0 ? addresses.get(0).getAddressLine(0) : "";
                        locationText.setText(TextUtils.isEmpty(addressString) ? "Unknown location" : addressString);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds the marker icon, adds the marker and moves the camera. The icon is the car image, or
     * while driving, the text bubble stacked over the car. Returns early, without moving the
     * camera, when either coordinate is 0.
     */
    private void updateMarker(double lat, double lng) {
        if (lat == 0 || lng == 0) return;
        String lastStopTime = driver.getMarkerText(getActivity());
        Bitmap bubbleBitmap = null;
        // Starts as the custom car bitmap, which may be null; a null icon falls back to the
        // marker_car drawable at addMarker.
        Bitmap markerBitmap = carMarkerBitmap;
        // generate text car bubble
        if (!TextUtils.isEmpty(lastStopTime)) {
            bubbleBitmap = iconGenerator.makeIcon(lastStopTime);
        }

        // combine bitmaps if driver is moving
        if (driver.isDriving() && bubbleBitmap != null) {
            // This local shadows the field, so the decoded default serves this marker only and is
            // not stored.
            Bitmap carMarkerBitmap = this.carMarkerBitmap == null ?
                    BitmapFactory.decodeResource(getResources(), R.drawable.marker_car) :
                    this.carMarkerBitmap;

            // The gap is 10% of the bubble height, truncated; e.g. a 60 px bubble leaves 6 px.
            final int ppBetweenBitmaps = (int) (0.1f * bubbleBitmap.getHeight());
            markerBitmap = combineBitmaps(bubbleBitmap, carMarkerBitmap, ppBetweenBitmaps);
            // Recycled only after being drawn into the combined bitmap, which holds its own
            // pixels.
            bubbleBitmap.recycle();
        }
        map.addMarker(new MarkerOptions()
                        .position(new LatLng(lat, lng))
                        .icon(markerBitmap != null ? BitmapDescriptorFactory.fromBitmap(markerBitmap) :
                                BitmapDescriptorFactory.fromResource(R.drawable.marker_car))
        );
        moveCamera(lat, lng);
    }

    private void moveCamera(double lat, double lng) {
        // The first placement after onResume jumps without animation to zoom 14, once the map is
        // ready. Later calls animate and reset the zoom to 14, unless the user has touched the
        // map, in which case only the centre moves.
        if (!cameraPositioned) {
            if (mapReady) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14.0f));
                cameraPositioned = true;
            }
        } else {
            if (!userTouching) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14.0f));
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
            }
        }
    }

    private void startLocationUpdates() {
        // Connects only for the stored vehicle while it drives. The client is built once and
        // reused, and onConnected then requests updates.
        if (vehicleId == driver.id && driver.isDriving()) {
            if (apiClient == null) {
                apiClient = new GoogleApiClient.Builder(getActivity())
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
            }
            // Skips connect() when the client is already connected, since each refresh of a
            // driving vehicle calls this method.
            if (!apiClient.isConnected()) {
                apiClient.connect();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        FragmentActivity activity = getActivity();
        // A callback can arrive after the fragment has detached; with no activity, it is dropped.
        if (activity != null) {
            if (vehicleId == driver.id && driver.isDriving()) {
                // The bearing is in degrees, and the cast truncates it; e.g. 89.7 becomes 89.
                driver.heading = (int) location.getBearing();
                // update speed
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                String unitsPreference = prefs.getString("unitsOfMeasure", "mile");
                // Location speed is in metres per second: times 2.2369 gives miles per hour and
                // times 3.6 gives km/h, so 10 m/s is about 22.4 mph or 36 km/h.
                if (unitsPreference.equals("mile")) {
                    driver.setSpeed(location.getSpeed() * 2.2369f);
                } else {
                    driver.setSpeed(location.getSpeed() * 3.6f);
                }

                updateLocation(location.getLatitude(), location.getLongitude());
            } else if (apiClient != null) {
                // The vehicle stopped driving or is not the stored one, so disconnecting ends
                // further updates to this listener.
                apiClient.disconnect();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Runs after connect() succeeds; updates then reach onLocationChanged at
        // LOCATION_REQUEST's intervals.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, LOCATION_REQUEST, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Once posted in onResume(), this reposts itself every 5000 ms. Only onPause() removes it.
     */
    final Runnable refreshTask = new PollingRunnable(this);

    @Override
    public void onResume() {
        // Cleared so the camera is placed again. onMapReady runs once per view, so a map already
        // obtained stays ready.
        mapReady = map != null;
        cameraPositioned = false;
        // The fetch starts before refreshDetails, which first draws the data already held; the
        // response reaches VehicleUpdateCallback later.
        requestManager.execute(new FetchVehicleRequest(driver.id), updateCallback);
        if (isAdded()) refreshDetails();
        // post rather than postDelayed, so the first poll runs right away and PollingRunnable
        // schedules the rest.
        handler.post(refreshTask);
        AppUtils.trackScreen(getActivity(), "Driver Details Screen");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling, drops location updates and removes both banners; onResume restarts
        // polling and fetches again.
        handler.removeCallbacks(refreshTask);
        if (apiClient != null) {
            apiClient.disconnect();
        }
        showDrivingNotices(true);
    }

    /**
     * Returns a new bitmap with the first bitmap centered above the second one
     */
    private Bitmap combineBitmaps(Bitmap bitmap, Bitmap another, int ppBetweenBitmaps) {

        // E.g. a 120×60 bubble and an 80×80 car with a 6 px gap give a 120×146 bitmap, with the
        // bubble at x 0 and the car at x 20, y 66. ARGB_8888 keeps the area beside the narrower
        // image transparent.
        int largerWidth = bitmap.getWidth() > another.getWidth() ?
                bitmap.getWidth() : another.getWidth();

        Bitmap combinedBitmap = Bitmap.createBitmap(largerWidth,
                bitmap.getHeight() +
                        ppBetweenBitmaps +
                        another.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas combinedBitmapCanvas = new Canvas(combinedBitmap);
        combinedBitmapCanvas.drawBitmap(bitmap, (largerWidth - bitmap.getWidth()) / 2, 0, null);
        combinedBitmapCanvas.drawBitmap(another, (largerWidth - another.getWidth()) / 2, bitmap.getHeight() + ppBetweenBitmaps, null);

        return combinedBitmap;
    }

}
