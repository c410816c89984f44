/*
 * Stand-in for Google Play services maps' SupportMapFragment (not served from Maven Central): a
 * support fragment with a plain, empty view holding a stand-in GoogleMap, made with that view.
 * getMapAsync calls back on the main thread once the map exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
        }
        for (OnMapReadyCallback callback : waiting) {
            callBack(callback);
        }
        waiting.clear();
        return new FrameLayout(inflater.getContext());
    }

    /** The map, or null before the fragment's view is made. */
    public GoogleMap getMap() {
        return map;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // No main-thread check is made here, though the library throws IllegalStateException when
        // called off it.
        if (map == null) {
            waiting.add(callback);
        } else {
            callBack(callback);
        }
    }

    private void callBack(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
