/*
 * Holds one key and one value string as a Placeholder subtype.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.model.Placeholder;

public class KeyValue extends Placeholder {

    String key;
    String value;

    public KeyValue(String key, String value) {

        this.key = key;
        this.value = value;
    }
}
