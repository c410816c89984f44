/*
 * A custom view that draws a donut chart: a white disk, then one colored arc per PieSector
 * clockwise from the top, then a smaller white disk in the middle. setChartSectors turns values
 * into sweep angles and redraws, while animateSectors starts animators whose
 * SectorAnimatorListener feeds new values back through setChartSectors.
 */
package com.obromex.ubi.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class PieChartView extends View {
    private final RectF bounds = new RectF();

    private final Paint basePaint = new Paint();
    private final Paint accentPaint = new Paint();
    private final RectF innerBounds = new RectF();
    PieSector[] sectors;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        basePaint.setColor(Color.WHITE);
        basePaint.setAntiAlias(true);
        basePaint.setStyle(Paint.Style.FILL);
        accentPaint.setColor(Color.YELLOW);
        accentPaint.setAntiAlias(true);
        accentPaint.setStyle(Paint.Style.FILL);
    }

    public void setChartSectors(PieSector[] newSectors) {
    	float sum = 0;
    	for (PieSector sector : newSectors) {
    		sum += sector.value;
    	}
    	
    	for (PieSector sector : newSectors) {
    		// Each sweep is the sector's share of the total, so values 1 and 3 give 90 and 270
    		// degrees. The passed sectors are changed in place and kept.
    		sector.sweepAngle = ((sector.value)/sum)*360;
    	}
    	
    	sectors = newSectors;
    	invalidate();
    }

    public void animateSectors(PieSector[] sectors) {
        // Loops over the current sectors and indexes the argument by the same positions, so the
        // argument needs at least as many entries. Each 500 ms linear animator runs from the
        // current value to the target.
        for(int i =0; i < this.sectors.length; i++) {
        	ValueAnimator anim = ValueAnimator.ofFloat(this.sectors[i].value, sectors[i].value);
	        anim.setDuration(500);
	        anim.setInterpolator(new LinearInterpolator());
	        anim.addUpdateListener(new SectorAnimatorListener(this, i));
	        anim.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
        canvas.drawArc(bounds, 0, 360, true, basePaint);
        
        if (sectors != null) {
            // Angle 270 is the top of the circle, since Canvas angles start at three o'clock and
            // grow clockwise.
            float start = 270.0f;
            
            // A single sector is drawn as a full circle, with no gap.
            if (sectors.length == 1) {
            	canvas.drawArc(bounds, 0, 360, true, sectors[0].paint);
            }
            else {
            	for (PieSector sector : sectors) {
                    // Leave a small gap after each sector
                    canvas.drawArc(bounds, start, sector.sweepAngle - 1.5f, true, sector.paint);
                    // Advances by the full sweep, so the 1.5 degrees trimmed from each arc leaves
                    // the white base showing as a gap.
                    start += sector.sweepAngle;
                }
            }
            
        }
        
        
        // Covering the center with the base color turns the pie into a ring.
        canvas.drawArc(innerBounds, 0, 360, true, basePaint);
        
        super.onDraw(canvas); 
        
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        int size = Math.min(width, height);

        // Centers the largest square that fits; for example, 400 by 300 gives a 300 square at
        // (50,0)-(350,300).
        bounds.set((width - size) / 2, (height - size) / 2, (width - size) / 2 + size,
                (height - size) / 2 + size);
        // The inner circle is 63 percent of the smaller side; for 400 by 300 that is 189, placed
        // at (105,55)-(294,244).
        size = Math.min((int) (width * .63f), (int) (height * .63f));
        innerBounds.set((width - size) / 2, (height - size) / 2, (width - size) / 2 + size,
                (height - size) / 2 + size);

        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        // Defaults to 100 pixels: kept when the spec is unspecified, capped by an AT_MOST limit,
        // and replaced by an EXACTLY size.
        int result = 100;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 100;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    
    
    
}
