/*
 * Reads branding values from a JSON object and copies them into the app's default
 * SharedPreferences under the same keys. The fields have no getters, so saveToPreferences is the
 * only way values leave an instance. fromJson must run first to produce the object that is saved.
 */
package com.obromex.dd.networking.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obromex.receivers.UBIApplication;

import org.json.JSONObject;

/**
 * The client's colours and login background. Keys in JSON and in the default preferences are
 * the same; an absent key keeps the default that the screens use.
 */
public class Branding {
    private String buttonsColor;
    private String buttonsTextColor;
    private String loginBgImage;
    private String listHeaderLineColor;
    private String switchDriverColor;

    /**
     * A null object gives null.
     */
    public static Branding fromJson(JSONObject json) {
        if (json == null) return null;
        Branding branding = new Branding();
        // Every value is copied as a string without validation, so a malformed colour is stored as
        // it is.
        branding.buttonsColor = json.optString("buttons_color", "#f15b2a");
        branding.buttonsTextColor = json.optString("buttons_text_color", "#edf1f9");
        branding.loginBgImage = json.optString("login_bg_image", "");
        branding.listHeaderLineColor = json.optString("list_header_line_color", "#00aeef");
        branding.switchDriverColor = json.optString("switch_driver_color", "#f15b2a");
        return branding;
    }

    /**
     * Null leaves the stored branding as it is.
     */
    public static void saveToPreferences(Branding branding) {
        if (branding == null) return;
        // Each save writes all five keys, so a later save fully replaces an earlier one.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext()).edit();
        editor.putString("buttons_color", branding.buttonsColor);
        editor.putString("buttons_text_color", branding.buttonsTextColor);
        editor.putString("login_bg_image", branding.loginBgImage);
        editor.putString("list_header_line_color", branding.listHeaderLineColor);
        editor.putString("switch_driver_color", branding.switchDriverColor);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }
}
