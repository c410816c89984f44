package com.obromex.dd.networking.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds active and past trouble codes as separate lists, each tagged with its HistoryMode.
 */
public class DiagnosticsTroubleCodes implements Serializable {

    private ArrayList<Dtc> current;
    private ArrayList<Dtc> history;

    public DiagnosticsTroubleCodes(ArrayList<Dtc> current, ArrayList<Dtc> history) {
        this.current = current;
        this.history = history;
    }

    public ArrayList<Dtc> getCurrent() {
        return current;
    }

    public ArrayList<Dtc> getHistory() {
        return history;
    }

    /**
     * The wrapper object and both arrays are read with opt, which returns null rather than
     * throwing when a key is absent; a missing wrapper or array gives an empty list.
     */
    public static DiagnosticsTroubleCodes parse(String responseBody) throws JSONException {
        JSONObject diagnosticsTroubleCodesResponse = new JSONObject(responseBody);
        JSONObject diagnosticsTroubleCodes = diagnosticsTroubleCodesResponse.optJSONObject("diagnostics_trouble_codes");
        if (diagnosticsTroubleCodes == null) {
            diagnosticsTroubleCodes = new JSONObject();
        }
        // Codes from "current" are marked CURRENT and those from "history" HISTORY. Swapping the
        // modes would mislabel every code.
        ArrayList<Dtc> currentDtcs = Dtc.parseList(diagnosticsTroubleCodes.optJSONArray("current"), HistoryMode.CURRENT);
        ArrayList<Dtc> historyDtcs = Dtc.parseList(diagnosticsTroubleCodes.optJSONArray("history"), HistoryMode.HISTORY);
        return new DiagnosticsTroubleCodes(currentDtcs, historyDtcs);
    }
}
