/*
 * Stand-in for Google Play services maps' MapView (not served from Maven Central): a plain,
 * empty view holding a stand-in GoogleMap, made in onCreate.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Reads no saved state, where the library restores the map from it; each call here makes a
        // new map.
        map = new GoogleMap();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** The map, or null before onCreate. */
    public GoogleMap getMap() {
        return map;
    }
}
