package com.obromex.dd.loaders;

import com.b.a.a.e.k;
import com.obromex.receivers.UBIApplication;

/**
 * Loads one stored preference by key and returns the service value unchanged.
 */
public class StringValueLoader extends k<String>{

    private String key;

    @Override
    public String b() {
        return fetchPreference();
    }

    public StringValueLoader(String key) {
        super(String.class);
        this.key=key;
    }

    public String fetchPreference(){
        return UBIApplication.getUbiService().getPreference(key);
    }
}
