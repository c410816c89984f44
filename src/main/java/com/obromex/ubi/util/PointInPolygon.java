package com.obromex.ubi.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class PointInPolygon {
    /**
     * Determine whether or not the point is inside the provided closed polygon
     *
     * @param testPoint The point to check
     * @param polygon   List of LatLng coordinates defining edges of polygon
     * @return true if the test point is within the polygon
     */
    public static boolean isInside(LatLng testPoint, List<LatLng> polygon) {
        return isInsideRayCast(testPoint, polygon, true);
    }

    /**
     * With closed true the list is treated as not repeating its first vertex, and every vertex is
     * joined to the next. An empty polygon has zero crossings and is never inside.
     */
    private static boolean isInsideRayCast(LatLng testPoint, List<LatLng> polygon, boolean closed) {
        // Ray casting: count how many polygon edges a ray from the point crosses

        // Default to assuming last vertex not repeated
        int noRepeatSubtractor = 1;
        if (closed) {
            noRepeatSubtractor = 0;
        }
        int crossings = 0;
        for (int i = 0; i < polygon.size() - noRepeatSubtractor; i++) {
            // Count intersections of the ray with sides of polygon
            LatLng A = polygon.get(i);
            int iPlus1 = i + 1;
            // Wraps the last vertex back to index 0 so the closing edge is also tested.
            if (i + 1 >= polygon.size() - noRepeatSubtractor) {
                iPlus1 = 0;
            }
            LatLng B = polygon.get(iPlus1);
            crossings += rayIntersectsSegment(testPoint, A, B) ? 1 : 0;
        }
        // If the number of crossings is odd, the point is in the polygon
        return (crossings % 2 == 1);
    }

    /**
     * The ray runs from the point toward increasing x. A segment counts when the point is within
     * its y range and left of it.
     */
    private static boolean rayIntersectsSegment(LatLng p, LatLng p1, LatLng p2) {
        // x is taken from the second coordinate, y from the first
        double pinX = p.longitude;
        double pinY = p.latitude;
        double v1X, v1Y, v2X, v2Y;
        // Swap so that v1Y <= v2Y
        if (p1.latitude > p2.latitude) {
            v1X = p2.longitude;
            v1Y = p2.latitude;
            v2X = p1.longitude;
            v2Y = p1.latitude;
        } else {
            v1X = p1.longitude;
            v1Y = p1.latitude;
            v2X = p2.longitude;
            v2Y = p2.latitude;
        }

        // Shift x values to positive when any of them is negative
        if (pinX < 0 || v1X < 0 || v2X < 0) {
            pinX = pinX + 360.0;
            v1X = v1X + 360.0;
            v2X = v2X + 360.0;
        }

        // Extremely tiny value to prevent divide by 0 errors whilst still not affecting result
        double epsilon = 0.00000001;

        // If the point lies on a vertex (which are also at the ends of boundaries) offset
        if (pinY == v1Y || pinY == v2Y) {
            // Nudging pinY off a vertex's y keeps a ray through a shared vertex from being counted
            // once for each of the two edges meeting there.
            pinY += epsilon;
        }

        // Point is above or below the segment
        if (pinY > v2Y || pinY < v1Y) {
            return false;
        }
        // Point is to right of boundary
        if (pinX > Math.max(v1X, v2X)) {
            return false;
        }
        // Point is to left of boundary
        if (pinX < Math.min(v1X, v2X)) {
            return true;
        }

        // Infinite slopes stand in for vertical lines, so there is no division by zero when x
        // values match.
        double pinSlope;
        if (v1X != pinX) {
            pinSlope = (pinY - v1Y) / (pinX - v1X);
        } else {
            pinSlope = Double.POSITIVE_INFINITY;
        }

        double boundarySlope;
        if (v1X != v2X) {
            boundarySlope = (v2Y - v1Y) / (v2X - v1X);
        } else {
            boundarySlope = Double.POSITIVE_INFINITY;
        }
        // Is the slope of the pin greater than the slope to the end of the boundary
        return pinSlope >= boundarySlope;
    }
}
