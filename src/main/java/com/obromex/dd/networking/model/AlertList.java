/*
 * Serializable holder for a raw list of alerts, set and read through accessors with no parsing of
 * its own.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AlertList implements Serializable {

    public ArrayList alerts;

    public ArrayList getAlerts() {
        return alerts;
    }

    public void setAlerts(ArrayList alerts) {
        this.alerts = alerts;
    }
}
