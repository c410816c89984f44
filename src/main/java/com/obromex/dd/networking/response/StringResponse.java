package com.obromex.dd.networking.response;

/**
 * Carries a single string set through setValue and defines no parse.
 */
public class StringResponse extends BaseResponse {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
