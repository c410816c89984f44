/*
 * Three direction values, mapped to display text by DirectionFilter.getDirectionText.
 */
package com.obromex.dd.networking.model;

public enum Direction {
    ENTRY,
    EXIT,
    BOTH
}
