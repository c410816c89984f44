/*
 * Carries the recall updates of one reply: parse turns the body into a RecallUpdates held in
 * command, which getRecalls returns and setRecalls can replace.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.RecallUpdates;

import org.json.JSONException;

public class RecallsResponse extends BaseResponse {

    private RecallUpdates command;

    /**
     * The raw body is echoed to standard output before being parsed into the command.
     */
    public void parse(String body) throws JSONException {
        System.out.println(body);

        command = RecallUpdates.parseRecallUpdates(body);
    }

    public RecallUpdates getRecalls() {
        return command;
    }

    public void setRecalls(RecallUpdates command) {
        this.command = command;
    }
}
