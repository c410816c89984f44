/*
 * Immutable recall record for a vehicle that is serializable and a Placeholder subtype. It is
 * built mainly by parseList from a JSON array of recall objects, each object becoming one Recall
 * tagged with the VIN the caller passes.
 */
package com.obromex.ubi;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obromex.dd.networking.model.Placeholder;
import com.obromex.ubi.util.AppUtils;

public class Recall extends Placeholder implements Serializable {
    private String vin;
    private long id;
    private String recallId;
    private String description;
    private String correctiveAction;
    private String defectDescription;
    private String recallDate;

    /**
     * The parameter order differs from the field order, and vin comes last.
     */
    public Recall(long id, String recallId, String description, String correctiveAction, String defectDescription, String recallDate, String vin) {
        this.id = id;
        this.correctiveAction = correctiveAction;
        this.recallDate = recallDate;
        this.defectDescription = defectDescription;
        this.description = description;
        this.recallId = recallId;
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }
    public long getId() {
        return this.id;
    }

    public String getRecallId() {
        return this.recallId;
    }

    public String getDescription() {
        return this.description;
    }

    public String getCorrectiveAction() {
        return this.correctiveAction;
    }

    public String getDefectDescription() {
        return this.defectDescription;
    }

    public String getRecallDate() {
        return this.recallDate;
    }

    /**
     * Returns a raw list of Recall in array order. An empty array gives an empty list, and a
     * non-object element throws JSONException.
     */
    public static ArrayList parseList(JSONArray array, String vin) throws JSONException {
        ArrayList list = new ArrayList();

        for(int i = 0; i < array.length(); ++i) {
            JSONObject obj = array.getJSONObject(i);
            // The opt accessors tolerate missing keys: id becomes 0 and strings become empty. The
            // date passes through normalizeUtcSuffix before it is stored.
            Recall recall = new Recall(obj.optLong("id"), obj.optString("recall_id"), obj.optString("description"), obj.optString("corrective_action"), obj.optString("defect_description"), AppUtils.normalizeUtcSuffix(obj.optString("recall_date")), vin);
            list.add(recall);
        }

        return list;
    }
}
