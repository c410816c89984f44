/*
 * Builds the profile editing screen: it fills the name and e-mail fields from the default
 * SharedPreferences, shows the stored photo, and binds a time zone spinner to the timeZones list.
 * It then starts two requests on the hosting activity's shared SpiceManager, one for the user
 * settings and one for vehicles, and shows a rotating progress bar until the callbacks hide it.
 * Gallery and camera intents return through onActivityResult, which keeps a base64 JPEG in
 * photoData. The spinner, vehicle, password and photo state held in these fields is read later by
 * ProfileSaveClickListener through FormBindCallback.
 */
package com.obromex.ubi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.request.FetchVehiclesRequest;
import com.obromex.dd.networking.request.UserRequest;
import com.obromex.telkomsel.R;
import com.octo.android.robospice.SpiceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Profile form: names, e-mail, password with its confirmation, time zone, vehicle and photo. The
 * time zones come from driver.json (SettingsLoadCallback); the vehicle list arrives after them and
 * binds the watchers and buttons (FormBindCallback). Save and Cancel pop the back stack.
 */
public class ProfileFragment extends Fragment {

    /**
     * Request codes that onActivityResult uses to tell a camera reply from a gallery reply; they
     * only need to differ.
     */
    static final int REQUEST_GALLERY = 1;
    static final int REQUEST_CAMERA = 2;

    SharedPreferences preferences;
    SpiceManager requestManager;

    /**
     * The adapter built in onCreateView wraps this same list object, so the list must be filled in
     * place and not replaced, or the spinner will not see the entries.
     */
    ArrayList<String> timeZones = new ArrayList<String>();
    ArrayAdapter<String> timeZoneAdapter;
    Spinner timeZoneSpinner;
    /**
     * -1 is not a valid spinner position, so it marks that no position has been recorded yet.
     */
    int initialTimeZonePosition = -1;
    boolean timeZoneChanged;

    /**
     * The save listener searches this list by name to turn the vehicle spinner's selected item
     * into a vehicle id.
     */
    ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();
    Spinner vehicleSpinner;
    int initialVehiclePosition = -1;
    boolean vehicleChanged;

    EditText firstNameField;
    EditText lastNameField;
    EditText emailField;
    EditText passwordField;
    Button saveButton;
    Button cancelButton;
    ImageView photoView;
    /**
     * The picked or taken photo as base64 JPEG; "" while the photo is unchanged.
     */
    String photoData = "";
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The request manager is borrowed from the hosting MainActivity, so this fragment must be
        // attached to a MainActivity; any other host makes this cast throw ClassCastException.
        requestManager = ((MainActivity) getActivity()).requestManager;

        firstNameField = (EditText) view.findViewById(R.id.editFirstName);
        lastNameField = (EditText) view.findViewById(R.id.editLastName);
        emailField = (EditText) view.findViewById(R.id.editEmail);
        passwordField = (EditText) view.findViewById(R.id.editPassword);
        EditText confirmField = (EditText) view.findViewById(R.id.editConfirmPassword);
        TextView errorView = (TextView) view.findViewById(R.id.tvError);
        timeZoneSpinner = (Spinner) view.findViewById(R.id.spinnerTimeZone);
        vehicleSpinner = (Spinner) view.findViewById(R.id.spinnerVehicle);
        saveButton = (Button) view.findViewById(R.id.btnSave);
        cancelButton = (Button) view.findViewById(R.id.btnCancel);
        photoView = (ImageView) view.findViewById(R.id.imagePhoto);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Filled before FormBindCallback attaches the watchers, which take this text as the
        // unchanged state.
        firstNameField.setText(preferences.getString("first_name", ""));
        lastNameField.setText(preferences.getString("last_name", ""));
        emailField.setText(preferences.getString("email", ""));
        // The "photo" preference is used directly as the image URI for ImageLoader, and nothing is
        // loaded when it is empty.
        if (!TextUtils.isEmpty(preferences.getString("photo", ""))) {
            ImageLoader.getInstance().displayImage(preferences.getString("photo", ""), photoView);
        }

        timeZoneAdapter = new FontArrayAdapter<String>(this, getActivity(), R.layout.simple_spinner_item, timeZones);
        timeZoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeZoneSpinner.setAdapter(timeZoneAdapter);
        timeZoneSpinner.setOnItemSelectedListener(new TimeZoneSelectListener(this));

        photoView.setOnTouchListener(new ButtonTouchListener(this));
        photoView.setOnClickListener(new PhotoChooserClickListener(this));

        // Progress is shown once before both requests go out; because hideProgress checks
        // visibility, it is safe for each callback to call it.
        showProgress();
        requestManager.execute(new UserRequest(), new SettingsLoadCallback(this));
        // The confirmation and error views are handed only to FormBindCallback, and
        // ProfileSaveClickListener later reaches them through it as parent.confirmField and
        // parent.errorView.
        requestManager.execute(new FetchVehiclesRequest(), new FormBindCallback(this, confirmField, errorView));
        return view;
    }

    /**
     * Loads a fresh rotate animation on each call, sets each turn to 1000 ms, then starts it and
     * shows the bar.
     */
    void showProgress() {
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        rotation.setDuration(1000);
        progressBar.startAnimation(rotation);
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        // The visibility check makes a second call harmless. For example, when both the failure
        // path and the success path run, or two requests finish, the bar is hidden and its
        // animation cleared only once.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            progressBar.clearAnimation();
        }
    }

    void onError(String message) {
        // A callback can arrive after the fragment is detached, when getActivity() is null; the
        // toast is then dropped instead of crashing.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ToastRunnable(this, message));
        }
    }

    void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    void takePicture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * The camera hands back its thumbnail in the "data" extra, the gallery a content URI. The
     * bitmap is kept as photoData for the next save and shown at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty reply leaves photoData and the photo view as they were.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // A camera reply without extras falls through to the content URI branch, so a camera
            // that returns a URI is still read.
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (data.getData() != null) {
                InputStream is = getActivity().getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 90, encoded with NO_WRAP so the base64 string has no line breaks
            // when it is sent in the update request.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            photoData = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        // The display runnable is posted whether or not a bitmap was obtained.
        getActivity().runOnUiThread(new ImageDisplayRunnable(this, bitmap));
    }
}
