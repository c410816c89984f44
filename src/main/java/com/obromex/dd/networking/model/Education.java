/*
 * Parses a list of education entries, each a type and a body text, from a server response.
 * parseEducations also stores the response's "updated_at" value in the default shared preferences
 * as a side effect, so a call records that value even when the list comes back empty.
 */
package com.obromex.dd.networking.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obromex.receivers.UBIApplication;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Education implements Serializable {
    private String type;
    private String body;

    public Education() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Throws JSONException when the response is not a JSON object, or when "educations" is present
     * but is not an array of objects. A missing "educations" key yields an empty list, and entries
     * missing "body" or "type" get "" for that field.
     */
    public static ArrayList<Education> parseEducations(String response) throws JSONException {
        ArrayList<Education> result = new ArrayList<>();
        JSONObject json = new JSONObject(response);
        if (json.has("educations")) {
            JSONArray educations = json.getJSONArray("educations");
            for (int i = 0; i < educations.length(); i++) {
                Education education = new Education();
                JSONObject object = educations.getJSONObject(i);
                education.setBody(object.optString("body"));
                education.setType(object.optString("type"));
                result.add(education);
            }
        }

        if (json.has("updated_at")) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("updated_at", json.optString("updated_at"));
            // commit is synchronous, so the stored value is in place before the list is returned.
            editor.commit();
        }

        return result;
    }
}
