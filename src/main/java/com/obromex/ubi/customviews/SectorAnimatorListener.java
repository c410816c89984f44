/*
 * Writes each animation frame's value into one sector of a PieChartView.
 */
package com.obromex.ubi.customviews;

import android.animation.ValueAnimator;

class SectorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final PieChartView chart;
    final int index;

    SectorAnimatorListener(PieChartView chartView, int index) {
        chart = chartView;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        chart.sectors[index].value = (Float) animation.getAnimatedValue();
        // Only updates for the last index recompute sweep angles and redraw; other indexes just
        // store values for that next pass.
        if (index == chart.sectors.length - 1) {// recalculate once the last sector is updated
            chart.setChartSectors(chart.sectors);
        }
    }
}
