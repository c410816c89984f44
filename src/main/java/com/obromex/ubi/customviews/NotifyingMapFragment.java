package com.obromex.ubi.customviews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that tells a {@link Refreshable} parent fragment when its
 * view has been created.
 *
 */
public class NotifyingMapFragment extends SupportMapFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View result =  super.onCreateView(inflater, container, state);
        // refresh runs only after super has created the map view; a result from getParentFragment() that is not
        // Refreshable is ignored.
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof Refreshable) {
            ((Refreshable)parent).refresh();
        }
        return result;
    }
}
