package com.obromex.dd.networking.response;

/**
 * For replies whose body is ignored: parse does nothing.
 */
public class EmptyResponse extends BaseResponse {

    public void parse(String body) {
    }
}
