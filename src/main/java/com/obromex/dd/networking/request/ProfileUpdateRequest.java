/*
 * Posts the driver's profile edits to the driver URL. When the reply carries settings, it saves
 * them to preferences and writes the vehicle back with any new photo. writeBody always sends the
 * first name, last name and email, and adds time zone, vehicle id, password and photo only when
 * they are set. parseResponse builds a SettingsResponse, and ApiRequest.execute hands it to
 * onResponse last, which calls saveProfile.
 */
package com.obromex.dd.networking.request;

import android.text.TextUtils;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.model.UserProfile;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.SettingsResponse;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdateRequest extends PostRequest {
    /**
     * Zero or a negative value leaves vehicle_id out of the body.
     */
    private long vehicleId;
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    private String timeZone;
    private String photo;

    /**
     * Arguments run vehicleId, first name, last name, email, password, time zone, photo. The
     * assignments below are in a different order, but each field gets its own argument.
     */
    public ProfileUpdateRequest(long vehicleId, String firstName,String lastName,String email,String password,String timeZone,String photo) {
        super(SettingsResponse.class);
        this.vehicleId=vehicleId;
        this.firstName=firstName;
        this.email=email;
        this.lastName=lastName;
        this.password=password;
        this.timeZone=timeZone;
        this.photo=photo;
    }

    @Override
    void writeBody(OutputStream outputStream) {
        try {
            DataOutputStream os = new DataOutputStream(outputStream);
            JSONObject json=new JSONObject();
            json.put("first_name",firstName);
            json.put("last_name",lastName);
            json.put("email", email);
            // Optional values that are null or empty are left out rather than sent blank: with a
            // null password and photo, the body holds only the names, the email and any time zone
            // or vehicle id.
            if(!TextUtils.isEmpty(timeZone)) {
                json.put("time_zone",timeZone);
            }
            if(vehicleId>0) {
                json.put("vehicle_id",vehicleId);
            }
            if(!TextUtils.isEmpty(password)) {
                json.put("password", password);
            }
            if(!TextUtils.isEmpty(photo)) {
                json.put("photo", photo);
            }
            // UTF-8 bytes keep accented names intact, which writeBytes would not.
            os.write(json.toString().getBytes("UTF-8"));

            os.flush();
            os.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        return ApiUrls.driverUrl();
    }

    @Override
    void configureConnection(HttpURLConnection connection) {

    }

    @Override
    BaseResponse parseResponse(InputStream inputStream) throws IOException, JSONException {
        return parseProfile(inputStream);
    }

    /**
     * Reads the body to a string and lets SettingsResponse.parse fill the new instance.
     */
    SettingsResponse parseProfile(InputStream inputStream) throws IOException, JSONException {
        SettingsResponse response = new SettingsResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    /**
     * ApiRequest.execute calls this for error replies as well as successful ones; an error reply
     * carries no settings and stores nothing.
     */
    @Override
    protected void onResponse(BaseResponse response) {
        if (((SettingsResponse)response).getSettings() != null)
            saveProfile((SettingsResponse)response);
    }

    /**
     * Looks up the vehicle by the id in the returned settings, not by the vehicleId that was sent.
     * It saves that vehicle through the same service and then closes the service.
     */
    protected void saveProfile(SettingsResponse response){
        UserProfile.saveToPreferences(response.getSettings());

        Vehicle vehicle = UBIApplication.getUbiService().getVehicle(response.getSettings().getVehicleId());
        // A photo left out of the body (null or empty) keeps the stored one.
        if (!TextUtils.isEmpty(photo)) {
            vehicle.photoUrl = photo;
        }
        UBIApplication.getUbiService().saveVehicle(vehicle);
        UBIApplication.getUbiService().close();
    }
}
