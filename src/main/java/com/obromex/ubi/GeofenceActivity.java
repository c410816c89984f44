/*
 * Lets the user see, draw, retype and delete polygon geofences for one vehicle on a Google map,
 * then sends the whole set to the server. onCreate takes the record id from saved state or the
 * intent, starts a load that reports to GeofenceCallback, and wires the spinner, button, list and
 * map listeners. The mode flags isDrawing, isDeleting, isEditing, isSettingType and awaitingName
 * together say what work is pending, and the button label and spinner visibility follow them. Most
 * mode changes end in redrawMap, which clears the map and repaints it from the geofences list and
 * currentGeofence. finishEditing commits: a new fence first gets a name through a dialog, and any
 * other change sends a GeofenceRequest holding every fence.
 */
package com.obromex.ubi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.dd.networking.model.Direction;
import com.obromex.dd.networking.model.DirectionFilter;
import com.obromex.dd.networking.request.GeofenceRequest;
import com.obromex.dd.networking.request.StatusRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.dialogs.BoundaryNameDialog;
import com.obromex.ubi.util.AppUtils;
import com.obromex.ubi.util.GeofenceDrawer;

import java.util.ArrayList;

public class GeofenceActivity extends MainActivity {

    //views
    private LinearLayout contentLayout;

    // states
    DirectionFilter currentGeofence;
    /**
     * Every fence that is drawn, listed and sent by saveGeofences; a freshly drawn currentGeofence
     * joins it only in finishEditing, so until then it exists only in currentGeofence.
     */
    ArrayList<DirectionFilter> geofences;
    GoogleMap map;
    private MapView mapView;
    /**
     * Stays 0 when neither saved state nor the intent supplies an id; onSaveInstanceState writes
     * it back so a recreated activity reloads the same record.
     */
    private long geofenceId = 0;

    //buttons
    Button saveButton;

    //info text
    TextView instructionsText;

    // list and adapter
    private ListView geofenceList;
    private BoundaryListAdapter geofenceAdapter;

    //spinners
    private Spinner typeSpinner;
    /**
     * Read from the same array resource as the spinner adapter, so an index here matches a spinner
     * position.
     */
    String[] typeOptions;

    // map mode
    boolean isDrawing = false;
    /**
     * startNewGeofence does nothing while this is false; zoomToFit sets it back to true.
     */
    boolean canStartNew = true;
    boolean isDeleting = false;
    boolean isEditing = false;
    boolean isSettingType = false;
    /**
     * Set when drawing starts and cleared once the name dialog is shown or the fence is deleted;
     * while true, finishEditing asks for a name instead of saving.
     */
    private boolean awaitingName = false;

    // editing
    Direction currentBoundaryType = null;

    @Override
    public void onCreate(Bundle savedState) {
        // The layout is inflated before super.onCreate, so its views already exist while the
        // superclass sets itself up.
        setContentView(R.layout.activity_geofence);
        super.onCreate(savedState);

        setActionBarTitle("TRIP DETAILS");

        // Saved state wins over the intent, so a recreated activity keeps the id it last saved; a
        // missing extra gives 0.
        if(savedState != null){
            geofenceId = savedState.getLong("_id");
        }else if (getIntent() != null){
            geofenceId = getIntent().getLongExtra("_id", 0);
        }

        // The load is queued before the views below are looked up; its result comes back through
        // GeofenceCallback.
        requestManager.execute(new VehicleRecordLoader(geofenceId),
                new GeofenceCallback(this));

        // hide the top menu items we don't need
        findViewById(R.id.btnSwitchDriverMenu).setVisibility(View.GONE);
        findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);

        // get references
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        instructionsText = (TextView) findViewById(R.id.tvInstructions);
        saveButton = (Button) findViewById(R.id.btnSave);
        typeSpinner = (Spinner) findViewById(R.id.type_spinner);
        geofenceList = (ListView) findViewById(R.id.list);
        mapView = (MapView) findViewById(R.id.mapview);

        // start map
        mapView.onCreate(savedState);

        // misc setup
        map = mapView.getMap();
        geofences = new ArrayList<DirectionFilter>();
        instructionsText.setText("");

        // setup type spinner
        typeOptions = getResources().getStringArray(R.array.type_spinner_array);
        // Spinner positions follow this array's order, and setSpinnerType depends on it: BOTH is
        // 0, EXIT is 1, ENTRY is 2.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.type_spinner_array, R.layout.spinner_item_view);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        typeSpinner.setVisibility(View.GONE);
        typeSpinner.setAdapter(spinnerAdapter);
        typeSpinner.setOnItemSelectedListener(new GeofenceSpinnerListener(this));

        // save button setup
        saveButton.setText("Loading...");
        // Both colors come from preferences with fallbacks; Color.parseColor throws on a malformed
        // string, and the catch leaves the text color unchanged instead of failing onCreate.
        saveButton.setBackgroundDrawable(AppUtils.createPressedDrawable(preferences.getString("buttons_color", "#f15b2a")));
        try {
            saveButton.setTextColor(Color.parseColor(preferences.getString("buttons_text_color", "#edf1f9")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "Loading..." label stays until updateControls, editBoundary or another mode change
        // replaces it.
        saveButton.setOnClickListener(new GeofenceButtonListener(this));

        // setup list
        geofenceAdapter = new BoundaryListAdapter(this, this);
        geofenceList.setAdapter(geofenceAdapter);
        geofenceList.setOnItemClickListener(new BoundaryItemClickListener(this));
    }

    /**
     * MapsInitializer.initialize prepares the factories used for markers and camera moves, such as
     * BitmapDescriptorFactory in redrawMap and CameraUpdateFactory in zoomToFit.
     */
    final void setupMap() {

        // adjust map ui settings
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // set ready listener
        map.setOnMapLoadedCallback(new MapReadyListener(this));

        // set click listener
        map.setOnMapClickListener(new MapClickListener(this));

        // initialize the maps engine
        MapsInitializer.initialize(this);
    }

    /**
     * Selecting a fence first writes the previous fence's snapshot back into it, so a direction
     * changed through the spinner but not saved is reverted. For example, fence A saved as BOTH
     * and switched to EXIT in the spinner goes back to BOTH when fence B is tapped, and B's own
     * direction becomes the new snapshot.
     */
    final void editBoundary(DirectionFilter geofence) {
        // if there is a currently selected fence, update it's status before switching
        if (currentGeofence != null && currentBoundaryType != null) {
            currentGeofence.setDirection(currentBoundaryType);
        }
        // if we are switching to a new fence, mark it as selected
        currentGeofence = geofence;

        // for holding the current value of this fence so we can cancel
        currentBoundaryType = currentGeofence.getDirection();

        // redraw geofences
        redrawMap();

        // update geofence controls
        updateControls();

        // show save/delete buttons
        saveButton.setText("Delete");

        // update type spinner for this fence, if set
        if (!TextUtils.isEmpty(currentGeofence.getDirectionText(this))) {
            setSpinnerType(currentGeofence.getDirection());
        }

        instructionsText.setText(getResources().getString(R.string.boundary_change_geofence));

    }

    final boolean hasPendingChanges() {
        // True if any mode has unsaved work.
        return isDrawing | isDeleting | isEditing | isSettingType | awaitingName;
    }

    final void showDriverHeader() {

        // show name
        ((TextView) findViewById(R.id.tvName)).setText(vehicle.name);

        // update and photo
        ImageView imagePhoto = (ImageView) findViewById(R.id.imagePhoto);

        // do we have a photo?
        if (vehicle.photoUrl != null && !vehicle.photoUrl.equals("")){
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.person_placeholder)
                    .showImageForEmptyUri(R.drawable.person_placeholder)
                    .showImageOnFail(R.drawable.person_placeholder)
                    .cacheInMemory(true).cacheOnDisk(true).build();

            ImageLoader.getInstance().displayImage(vehicle.photoUrl, imagePhoto, options);
        }else{
            // use placeholder
            imagePhoto.setImageResource(R.drawable.person_placeholder);
        }
    }

    private void setSpinnerType(Direction currentDirection){

        // Only the three listed directions move the spinner; any other value leaves the current
        // selection.
        switch(currentDirection){

            case ENTRY:
                typeSpinner.setSelection(2);
                break;

            case EXIT:
                typeSpinner.setSelection(1);
                break;

            case BOTH:
                typeSpinner.setSelection(0);
                break;

        }

    }

    final void updateControls() {

        // size() is the fence's point count, so a new fence with no points yet is treated the same
        // as having nothing selected.
        if (currentGeofence != null && currentGeofence.size() != 0) {

            // show spinner unless drawing
            typeSpinner.setVisibility(!isDrawing ? View.VISIBLE : View.INVISIBLE);

            // offer deleting the selected fence
            saveButton.setText("Delete");

        } else {

            // nothing selected, offer adding a new one
            saveButton.setText("Add");

            // no type to set, hide the spinner
            typeSpinner.setVisibility(View.INVISIBLE);

        }
    }

    private void startNewGeofence(){

        // only allow one current at a time
        if (canStartNew) {

            // show buttons
            currentGeofence = new DirectionFilter();
            // With the new fence still empty, setButtonLabel hides the Finish button until at
            // least three points exist.
            setButtonLabel("Finish");

            // set mode
            isDrawing = true;
        }
    }

    final void startDrawing(){
        startNewGeofence();
        instructionsText.setText(getResources().getString(R.string.boundary_tap_anywhere));
        isDrawing = true;
        awaitingName = true;
    }

    /**
     * Two paths: while drawing, the unsaved fence is simply dropped, since it was never added to
     * geofences; otherwise the selected fence is taken out of the list at once and isDeleting is
     * set so the next finishEditing completes the deletion and saves.
     */
    final void cancelOrDelete(){
        if (isDrawing) {
            // we must have been drawing, just wipe it out
            currentGeofence = null;
            isSettingType = false;
            redrawMap();
            updateControls();
        } else {
            // delete button was pushed
            geofences.remove(currentGeofence);

            redrawMap();

            // set states
            typeSpinner.setVisibility(View.INVISIBLE);

            saveButton.setText("Save");

            instructionsText.setText(getResources().getString(R.string.boundary_tap_anywhere));

            isDeleting = true;
            awaitingName = false;
        }
    }

    /**
     * redrawMap paints every fence, then the current fence is drawn again with itself as the
     * selection so it stands out while its type is chosen.
     */
    final void editBoundaryType(){

        // redraw map
        redrawMap();

        // redraw geofence
        GeofenceDrawer.drawPolygonGeofence(this, map, currentGeofence, currentGeofence);

        // set current type
        setSpinnerType(currentGeofence.getDirection());
        typeSpinner.setVisibility(View.VISIBLE);

        saveButton.setText("Save");

        instructionsText.setText(getResources().getString(R.string.boundary_set_type));

        isSettingType = true;
    }

    /**
     * The fence is added to the list before the delete check, so deletion works whether or not
     * cancelOrDelete already removed it. For a delete: cancelOrDelete removes the fence, here it
     * is re-added and then removed again, currentGeofence becomes null, and because awaitingName
     * is false the remaining list is saved.
     */
    final void finishEditing(){
        isDrawing = false;

        // hide type spinner
        typeSpinner.setVisibility(View.INVISIBLE);

        // update current fence in list
        if (currentGeofence != null) {

            // if this is a new fence we haven't seen, add it
            if (!geofences.contains(currentGeofence)) {
                geofences.add(currentGeofence);
            }

            // are we deleting?
            if (isDeleting) {
                isDeleting = false;
                geofences.remove(currentGeofence);
                currentGeofence = null;
            } else if (isEditing) {
                isEditing = false;
            }
        }

        isSettingType = false;

        // redraw
        redrawMap();

        // ask for a name for a new fence, otherwise save
        if(awaitingName){
            showNameDialog();
            awaitingName = false;
        } else {
            saveButton.setText("Saving...");
            saveGeofences();
        }
    }


    /**
     * Only the "Finish" label changes visibility: the button shows once the current fence has at
     * least three points, the fewest that make a polygon. With two points it is hidden; at the
     * third it appears.
     */
    final void setButtonLabel(String label) {
        saveButton.setText(label);

        if (label.equalsIgnoreCase("Finish")) {
            if (currentGeofence != null && currentGeofence.size() >= 3) {
                saveButton.setVisibility(View.VISIBLE);
            } else {
                saveButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void showNameDialog() {
        android.support.v4.app.FragmentManager ft = getSupportFragmentManager();
        // The dialog receives the fence being named and the current number of fences, which
        // already includes the new one after finishEditing adds it.
        BoundaryNameDialog nameDialog = new BoundaryNameDialog(currentGeofence, geofences.size());
        Log.d("coord", ""+geofences.size());
        nameDialog.setListener(new BoundarySaveListener(this));
        nameDialog.show(ft, "BoundaryNameDialog");
    }

    /**
     * Points are joined in stored order as an open line, with no segment closing back to the first
     * point. The last point gets the start marker: for four points, indexes 0 to 2 use the plain
     * point icon and index 3 the start icon.
     */
    final void drawPolygon(DirectionFilter geofence) {
        if (map != null) {
            redrawMap();
            // Polygon
            PolylineOptions polylineopt = new PolylineOptions();
            for (int i = 0; i < geofence.size(); i++) {
                polylineopt = polylineopt.add(geofence.get(i)); // forms polygon
                map.addMarker(new MarkerOptions().position(geofence.get(i))
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(i == geofence.size() - 1 ?
                                R.drawable.marker_geofence_start :
                                R.drawable.marker_geofence_point)));
            }
            map.addPolyline(polylineopt.color(Color.WHITE).width(8.0f)); // draw polygon

        }
    }

    /**
     * With at least one fence, the camera fits all fence points plus the vehicle with 150 px of
     * padding; with none, it centers on the vehicle at zoom 10 if the vehicle has a position;
     * otherwise the camera is left where it is.
     */
    final void zoomToFit(){

        // figure out where to put the map
        if (map != null) {

            if (geofences != null && geofences.size() > 0) {

                // get bounds of markers
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(allBounds(), 150);
                map.animateCamera(cu);

            } else if (vehicle.latitude != 0 && vehicle.longitude != 0) {

                // center on the vehicle
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(vehicle.latitude, vehicle.longitude), 10.0f);
                map.animateCamera(cu);

            }

            // redraw geofences, if any
            redrawMap();
        }

        // Re-enabled whether or not the map exists, so drawing a new fence becomes possible after
        // the first fit.
        canStartNew = true;
    }

    private LatLngBounds allBounds(){

        LatLngBounds.Builder builder = LatLngBounds.builder();
        for(DirectionFilter g : geofences){

            // for each geofence, add points to our overall bounds
            for(LatLng p : g){
                builder.include(p);
            }

        }

        // A vehicle counts here only when both coordinates are non-zero, whereas redrawMap draws
        // its marker when either is non-zero.
        if (vehicle.latitude != 0 && vehicle.longitude != 0) {
            builder.include(new LatLng(vehicle.latitude, vehicle.longitude));
        }
        return builder.build();
    }

    /**
     * Bounds covering just one fence's points.
     */
    final LatLngBounds boundsOf(DirectionFilter geofence){
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for(LatLng p : geofence){
            builder.include(p);
        }
        return builder.build();
    }

    final void redrawMap(){
        Log.d("map", "redraw");

        // wipe away current stuff
        if (map != null) {
            // clear removes every marker and line, so everything still wanted is redrawn below.
            map.clear();
        }

        // draw all geofences we have
        for (DirectionFilter g : geofences) {
            // Each fence is drawn together with the current selection so the drawer can tell
            // whether it is the selected one.
            GeofenceDrawer.drawPolygonGeofence(this, map, g, currentGeofence);
        }

        // add vehicle marker if we have a position
        if (map != null && (vehicle.longitude != 0 || vehicle.latitude != 0)) {
            map.addMarker(new MarkerOptions().position(new LatLng(vehicle.latitude, vehicle.longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_car)));
        }

        // resize the list area to fit the geofences
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, (geofences.size() < 3 ? geofences.size() * 42 + 60 : 186.0f ))
        );
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.setLayoutParams(lp);

        // refresh list
        geofenceAdapter.notifyDataSetChanged();
        // The list adapter reads geofences, so it is refreshed after every redraw to match the
        // map.
        geofenceList.invalidate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // save trip details
        outState.putLong("_id", geofenceId);
        // The id is stored before the superclass saves its state, so a recreated activity reloads
        // the same record.
        super.onSaveInstanceState(outState);

    }


    @Override
    public void onResume() {

        // The MapView needs its host's lifecycle calls forwarded: resume here, pause before super
        // in onPause, destroy after super in onDestroy, low memory after super in onLowMemory.
        mapView.onResume();
        AppUtils.trackScreen(this, "Geofence Screen");
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Asks for the status of the loaded vehicle; BoundaryListCallback handles the reply.
     */
    final void loadDriver(){
        requestManager.execute(new StatusRequest(vehicle.id),
                new BoundaryListCallback(this));
    }

    /**
     * The whole list is sent each time, including unchanged fences, and an empty list once the
     * last fence has been deleted.
     */
    final void saveGeofences(){
        requestManager.execute(new GeofenceRequest(geofences, vehicle.id),
                new BoundarySaveCallback(this));
    }
}
