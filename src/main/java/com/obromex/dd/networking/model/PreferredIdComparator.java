package com.obromex.dd.networking.model;

import java.util.Comparator;

// Puts the vehicle with the preferred id first, the rest are ordered by name.
final class PreferredIdComparator implements Comparator {
    final long preferredId;

    PreferredIdComparator(long preferredId) {
        this.preferredId = preferredId;
    }

    /**
     * The raw Comparator casts both arguments to Vehicle, so any other element type throws
     * ClassCastException.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((Vehicle) lhs, (Vehicle) rhs);
    }

    public int compareItems(Vehicle o1, Vehicle o2) {
        return (o1.id == preferredId) ? -1 : (o2.id == preferredId) ? 1 : o1.name.compareTo(o2.name);
    }
}
