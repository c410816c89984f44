package com.obromex.ubi.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Until setExpanded(true) this measures like a plain GridView, and extraHeight is only added in
 * expanded mode.
 */
public class ExpandableHeightGridView extends GridView
{

    boolean expanded = false;
    private int extraHeight = 0;
    
	public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	}
	
	public ExpandableHeightGridView(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	}
	
	
	public ExpandableHeightGridView(Context context)
	{
	    super(context);
	}
	
	public boolean isExpanded()
	{
	    return expanded;
	}
	
	public void setExtraHeight(int pixels, float scale){
	    // The product is taken as sp. Example: setExtraHeight(10, 1.5f) on a display with a scaled
	    // density of 2 gives 30 pixels.
	    extraHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pixels*scale, getResources().getDisplayMetrics());
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	    if (isExpanded())
	    {
	        // Calculate entire height by providing a very large height hint.
	        // View.MEASURED_SIZE_MASK represents the largest height possible.
	        
	    	// Measure the GridView first
	        int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, expandSpec);
	    	// Apply the same measure spec but with an extra height 
	    	int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() + extraHeight, MeasureSpec.EXACTLY);
	    	// Measuring again with EXACTLY fixes the height at the full grid height plus
	    	// extraHeight.
	    	super.onMeasure(widthMeasureSpec, heightSpec );
	    	
	    	// Keep the layout parameters in step with the measured height
	        ViewGroup.LayoutParams params = getLayoutParams();
	        params.height = getMeasuredHeight();
	    }
	    else
	    {
	    	// Let the GridView remain its original height
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    }
	}
	
	public void setExpanded(boolean expanded)
	{
	    this.expanded = expanded;
	}
	
}
