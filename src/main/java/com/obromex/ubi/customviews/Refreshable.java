/*
 * Callback that NotifyingMapFragment invokes on its parent fragment once its map view exists.
 */
package com.obromex.ubi.customviews;

public interface Refreshable {
    void refresh();
}
