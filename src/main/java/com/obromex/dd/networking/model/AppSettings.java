/*
 * Holds the app-wide settings sent by the server as one value object. fromJson builds it from a
 * JSON object and fills absent keys with defaults rather than failing, so a sparse settings object
 * still gives a usable instance. saveToPreferences writes each field into the default
 * SharedPreferences under its own key, hands the branding part to Branding, commits, and then asks
 * AppUtils to reload the date and time formats.
 */
package com.obromex.dd.networking.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.util.AppUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSettings implements Serializable {

    private boolean diagnostic;
    private String unitOfMeasure;
    private String contactPhone;
    private String agentPhone;
    private boolean findMechanicEnabled;
    private boolean dtcPricesEnabled;
    private boolean maintenancePricesEnabled;
    private String gaTrackingId;
    private Branding branding;
    /**
     * Raw set; fromJson fills it only with String colour values, which saveToPreferences relies on
     * because putStringSet stores a set of strings.
     */
    private Set colours;
    private String dateFormat;
    private String timeFormat;
    private boolean scoring;

    /**
     * References are stored as given; the colours set is not copied, so later changes to the
     * caller's set show through getColours.
     */
    public AppSettings(boolean diagnostic, String unitOfMeasure, String contactPhone, String agentPhone, boolean findMechanicEnabled, boolean dtcPricesEnabled, boolean maintenancePricesEnabled, String gaTrackingId, Branding branding, Set colours, String dateFormat, String timeFormat, boolean scoring) {
        this.diagnostic = diagnostic;
        this.unitOfMeasure = unitOfMeasure;
        this.contactPhone = contactPhone;
        this.agentPhone = agentPhone;
        this.findMechanicEnabled = findMechanicEnabled;
        this.dtcPricesEnabled = dtcPricesEnabled;
        this.maintenancePricesEnabled = maintenancePricesEnabled;
        this.gaTrackingId = gaTrackingId;
        this.branding = branding;
        this.colours = colours;
        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
        this.scoring = scoring;
    }

    public boolean getScoring() {
        return scoring;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public Set getColours() {
        return colours;
    }

    public boolean getDiagnostic() {
        return diagnostic;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getAgentPhone() {
        return agentPhone;
    }

    public boolean getFindMechanicEnabled() {
        return findMechanicEnabled;
    }

    public boolean getDtcPricesEnabled() {
        return dtcPricesEnabled;
    }

    public boolean getMaintenancePricesEnabled() {
        return maintenancePricesEnabled;
    }

    public String getGaTrackingId() {
        return gaTrackingId;
    }

    public Branding getBranding() {
        return branding;
    }

    /**
     * Scalar keys are read with opt, so their absence never throws: booleans fall back to false,
     * strings to an empty string, and unit_of_measure to "mile". A trip_categories_colors value
     * that is not an array, or an entry in it that is not an object, makes this throw
     * JSONException.
     */
    public static AppSettings fromJson(JSONObject json) throws JSONException {
        boolean diagnostic = json.optBoolean("diagnostic");
        String unitsOfMeasure = json.optString("unit_of_measure", "mile");
        String contactPhone = json.optString("contact_phone");
        String agentPhone = json.optString("agent_phone");
        boolean isFindMechanicEnabled = json.optBoolean("find_mechanic_enabled");
        boolean isDtcPricesEnabled = json.optBoolean("dtc_prices_enabled");
        boolean isMaintenancePricesEnabled = json.optBoolean("maintenance_prices");
        String gaTrackingId = json.optString("ga_tracking");
        String dateFormat = json.optString("date_format");
        String timeFormat = json.optString("time_format");
        boolean scoring = json.optBoolean("scoring");
        // Colours go into a set, so repeated strings collapse: entries red, blue, red give two
        // members, and their order is not kept.
        Set colours = new HashSet();
        // Stays null when the response has no branding key, and that null is passed to the
        // constructor as is.
        Branding branding = null;
        if (json.has("branding")) {
            JSONObject brandingJSON = null;
            try {
                brandingJSON = json.getJSONObject("branding");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            branding = Branding.fromJson(brandingJSON);
        }

        if (json.has("trip_categories_colors")) {
            JSONArray tripCategoriesColors = json.getJSONArray("trip_categories_colors");
            for (int x = 0; x < tripCategoriesColors.length(); x++) {
                // An entry without a color field adds an empty string through optString.
                colours.add(tripCategoriesColors.getJSONObject(x).optString("color"));
            }
        }
        return new AppSettings(diagnostic,
                unitsOfMeasure,
                contactPhone,
                agentPhone,
                isFindMechanicEnabled,
                isDtcPricesEnabled,
                isMaintenancePricesEnabled,
                gaTrackingId,
                branding,
                colours,
                dateFormat,
                timeFormat,
                scoring);
    }

    /**
     * The preference keys here differ from the JSON keys fromJson reads, for example
     * unit_of_measure is stored as unitsOfMeasure, so anything reading these preferences must use
     * exactly these strings.
     */
    public static void saveToPreferences(AppSettings appSettings) {
        SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext()).edit();
        preferencesEditor.putBoolean("diagnostic", appSettings.getDiagnostic());
        preferencesEditor.putString("unitsOfMeasure", appSettings.getUnitOfMeasure());
        preferencesEditor.putString("contactPhone", appSettings.getContactPhone());
        preferencesEditor.putString("agentPhone", appSettings.getAgentPhone());
        preferencesEditor.putBoolean("findMechanicEnabled", appSettings.getFindMechanicEnabled());
        preferencesEditor.putBoolean("dtcPricesEnabled", appSettings.getDtcPricesEnabled());
        preferencesEditor.putBoolean("maintenancePricesEnabled", appSettings.getMaintenancePricesEnabled());
        preferencesEditor.putString("ga_trackingId", appSettings.getGaTrackingId());
        preferencesEditor.putStringSet("colours", appSettings.getColours());
        preferencesEditor.putString("date_format", appSettings.getDateFormat());
        preferencesEditor.putString("time_format", appSettings.getTimeFormat());
        preferencesEditor.putBoolean("scoring", appSettings.getScoring());
        // Branding is not written through this editor, so the commit below does not cover it.
        Branding.saveToPreferences(appSettings.getBranding());
        // commit() writes synchronously, so the two format reloads below run after the new values
        // are stored.
        preferencesEditor.commit();
        AppUtils.loadDateFormat();
        AppUtils.loadTimeFormat();
    }
}
