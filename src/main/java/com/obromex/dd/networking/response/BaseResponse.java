/*
 * Base for parsed replies, holding the ApiError filled from an error body.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.ApiError;

import org.apache.http.client.HttpResponseException;

public abstract class BaseResponse {

    protected ApiError errors = new ApiError();

    protected BaseResponse() {
    }

    /**
     * A non-null body is parsed into errors first. Status 401 then throws a robospice
     * NetworkException wrapping an HttpResponseException; any other status returns normally.
     */
    public void handleError(String body, int status) {
        if (body != null)
            errors.parseMessage(body);
        switch (status) {
            case 401:
                throw new com.octo.android.robospice.exception.NetworkException(body, new HttpResponseException(status, body));
        }
    }

    public ApiError getErrors() {
        return errors;
    }
}
