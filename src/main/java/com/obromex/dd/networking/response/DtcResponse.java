/*
 * Wraps the trouble codes parsed from a response body. parse replaces config with the result of
 * DiagnosticsTroubleCodes.parse, and getTroubleCodes returns it; it is null until parse or
 * setTroubleCodes runs.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.DiagnosticsTroubleCodes;

import org.json.JSONException;

/**
 * Holds trouble codes parsed from the body; setTroubleCodes can replace them after parsing.
 */
public class DtcResponse extends BaseResponse {

    private DiagnosticsTroubleCodes config;

    public void parse(String body) throws JSONException {
        config = DiagnosticsTroubleCodes.parse(body);
    }

    public DiagnosticsTroubleCodes getTroubleCodes() {
        return config;
    }

    public void setTroubleCodes(DiagnosticsTroubleCodes config) {
        this.config = config;
    }
}
