/*
 * Observer that closes the given InTripActivity whenever it is notified, ignoring the observable
 * and its argument.
 */
package com.obromex.ubi;

import java.util.Observable;
import java.util.Observer;

class InTripFinishObserver implements Observer {

    final InTripActivity activity;

    InTripFinishObserver(InTripActivity activity) {this.activity = activity;}

    @Override
    public void update(Observable observable, Object o) {
        activity.finish();
    }
}
