/*
 * Names the two modes; toString prints them in lower case as "current" and "history".
 */
package com.obromex.dd.networking.model;

public enum HistoryMode {
    CURRENT,
    HISTORY;

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
