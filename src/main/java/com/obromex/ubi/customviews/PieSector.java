/*
 * Holds one chart slice: its raw value, the sweep angle PieChartView derives from it, and an
 * anti-aliased fill paint in the given color.
 */
package com.obromex.ubi.customviews;

import android.graphics.Paint;

public class PieSector {
	
	final PieChartView chart;
	
	float value;
	float sweepAngle;
	Paint paint;
	
	
	

	public PieSector(PieChartView chartView, float value, int color) {
		chart = chartView;
		this.value = value;
		paint = new Paint();
		paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
	}

	 
}
