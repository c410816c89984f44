/*
 * Holds one tab's slices as public parallel arrays indexed by slice, with no behaviour of its own.
 */
package com.obromex.ubi;

/**
 * One pie chart tab: parallel slice values, titles, optional subtitles and colours.
 */
public class ScorePiechart {
    public String tab;
    public double[] values;
    public String[] titles;
    public String[] subtitles;
    public int[] colors;
}
