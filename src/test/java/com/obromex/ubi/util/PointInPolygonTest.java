/*
 * Checks PointInPolygon.isInside against a square, a diamond and a square west of longitude 0,
 * each given as LatLng corners in order.
 */
package com.obromex.ubi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PointInPolygonTest {

    private static final List<LatLng> SQUARE = Arrays.asList(
            new LatLng(0, 0), new LatLng(0, 10), new LatLng(10, 10), new LatLng(10, 0));

    @Test
    public void insideAndOutsideOfAGeofencePolygon() {
        assertTrue(PointInPolygon.isInside(new LatLng(5, 5), SQUARE));
        assertFalse(PointInPolygon.isInside(new LatLng(5, 15), SQUARE));
        assertFalse(PointInPolygon.isInside(new LatLng(-1, 5), SQUARE));
    }

    @Test
    public void pointOnAVertexRowIsCountedOnce() {
        List<LatLng> diamond = Arrays.asList(
                new LatLng(0, 5), new LatLng(5, 10), new LatLng(10, 5), new LatLng(5, 0));
        // The point shares latitude 5 with the vertices (5, 10) and (5, 0); counting a crossing at
        // a vertex twice would put it outside.
        assertTrue(PointInPolygon.isInside(new LatLng(5, 3), diamond));
        assertFalse(PointInPolygon.isInside(new LatLng(5, 11), diamond));
    }

    @Test
    public void westernLongitudesAreShifted() {
        List<LatLng> west = Arrays.asList(
                new LatLng(0, -10), new LatLng(0, -5), new LatLng(5, -5), new LatLng(5, -10));
        // The point (2, -7) lies inside the western square, while its mirror (2, 7) on the
        // positive side must stay outside.
        assertTrue(PointInPolygon.isInside(new LatLng(2, -7), west));
        assertFalse(PointInPolygon.isInside(new LatLng(2, 7), west));
    }
}
