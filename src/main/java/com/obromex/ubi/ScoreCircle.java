/*
 * Plain holder that ScoreCirclesActivity fills and passes in lists to PagerHost.
 */
package com.obromex.ubi;

/**
 * One section of a score-circles tab: parallel values and distances.
 */
public class ScoreCircle {
    public String section;
    public int[] values;
    public double[] distances;
}
