package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.Stats;

import org.json.JSONException;

public class StatsResponse extends BaseResponse {

    private long since;
    private Stats stats;

    /**
     * since is kept for parse, which passes it to Stats.parseStats along with the body.
     */
    public StatsResponse(long since) {
        this.since = since;
    }

    /**
     * Used by ApiRequest for an error reply, which is never parsed.
     */
    public StatsResponse() {
    }

    public void parse(String body) throws JSONException {
        stats = Stats.parseStats(body, since);
    }

    public Stats getStats() {
        return stats;
    }
}
