package com.obromex.ubi.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obromex.telkomsel.R;

/**
 * LinearLayout that animates its content child between collapsedHeight and the content's full
 * measured height when the header is clicked.
 */
public class ExpandablePanel extends LinearLayout
{
    // The view to get clicked to expand the widget
    View header;
    
    // The view to collapse/expand
    View content;
    
    private ImageView icon;
    private TextView title;
    
    // Expanded state
    boolean expanded = false;
    
    // Collapsed height
    private int collapsedHeight = 0;
    private int contentHeight = 0;
    
    private int animationDuration = 0;
    
    private final int headerId;
    private final int contentId;
    private final int iconId;
    private final int titleId;
    
    private final Drawable expandedIcon;
    private final Drawable collapsedIcon;
    
    private final String expandText;
    private final String collapseText;
    
    boolean animating = false;
    
    // Listeners
    ExpandListener expandListener = new NoOpExpandListener(this); 
    
	public ExpandablePanel(Context context)
	{
	    this(context, null);
	}
	
	public ExpandablePanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Process passed in attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePanel, 0, 0);
        // Without this attribute the collapsed height is 0, so collapsed content is fully hidden.
        collapsedHeight = (int) a.getDimension(R.styleable.ExpandablePanel_collapsedHeight, 0);
        // The duration defaults to 500 ms.
        animationDuration = a.getInteger(R.styleable.ExpandablePanel_animationDuration, 500);

        headerId = a.getResourceId(R.styleable.ExpandablePanel_header, 0);
        contentId = a.getResourceId(R.styleable.ExpandablePanel_content, 0);
        
        // Only content is required; header, icon and title may be absent, and each use of them
        // checks for null.
        if (contentId == 0)
            throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
        
        iconId = a.getResourceId(R.styleable.ExpandablePanel_icon, 0);
        titleId = a.getResourceId(R.styleable.ExpandablePanel_title, 0);
        
        expandedIcon = a.getDrawable(R.styleable.ExpandablePanel_expandedIcon);
        collapsedIcon = a.getDrawable(R.styleable.ExpandablePanel_collapsedIcon);
        
        expandText = a.getString(R.styleable.ExpandablePanel_expandText);
        collapseText = a.getString(R.styleable.ExpandablePanel_collapseText);
        
        // Recycled only after every attribute has been read, since the TypedArray cannot be used
        // afterwards.
        a.recycle();
	}
	
	/**
	 * Define an {@link ExpandListener} which will be notified when this
	 * ExpandablePanel expands or collapses.
	 * 
	 * @param listener The listener.
	 */
	public void setOnExpandListener(ExpandListener listener)
	{
        // Null is accepted; the animation listeners skip notification when it is null.
        expandListener = listener;
    }
	
	/**
	 * Set the height of the panel when it is collapsed.
	 * 
	 * @param height The height in pixels.
	 */
	public void setCollapsedHeight(int height)
	{
        collapsedHeight = height;
    }
	
	/**
	 * Set the duration of the expand/collapse animation.
	 * 
	 * @param duration The duration in milliseconds.
	 */
	public void setAnimationDuration(int duration)
	{
        animationDuration = duration;
    }
	
	/**
	 * Handles finishing the inflation of the view.
	 */
	@Override
	protected void onFinishInflate()
	{
	    // The basic constructor only sets some attributes
	    super.onFinishInflate();
	    
	    header = findViewById(headerId);
	    content = findViewById(contentId);

	    if (content == null)
	        throw new IllegalArgumentException("The content attribute must refer to an existing child.");
	    
	    // These casts require iconId and titleId to name an ImageView and a TextView.
	    icon = (ImageView) findViewById(iconId);
	    title = (TextView) findViewById(titleId);
	    
	    // Set the initial height for the child content
	    android.view.ViewGroup.LayoutParams params = content.getLayoutParams();
	    // The content starts at the collapsed height, which matches expanded being false.
	    params.height = collapsedHeight;
	    content.setLayoutParams(params);
	    
	    if (header != null)
	        header.setOnClickListener(new PanelToggleClickListener(this));
	}
	
	/**
	 * Measures the content and hides the header when the content is
	 * smaller than the collapsed height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Update the content height
		content.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        
		// The content is measured with unbounded height, so contentHeight is its full natural size
		// and the target of expand.
		contentHeight = content.getMeasuredHeight();
		Log.v("cHeight", "" + contentHeight);
		Log.v("cCollapseHeight", "" + collapsedHeight);
		if (header != null) {
			// When the content fits within the collapsed height there is nothing to reveal, so the
			// header is hidden and the panel cannot be toggled.
			if(contentHeight < collapsedHeight) {
	            header.setVisibility(View.GONE);
	        }
			else {
			    header.setVisibility(View.VISIBLE);
			}
		}
		
        // This runs after the header visibility change, so the same measure pass already accounts
        // for it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
	
	/**
	 * Expand the panel. No-op if the panel is already expanded or if the
	 * panel is being animated.
	 * 
	 */
	public void expand()
	{
	    // Do not expand if the panel is already expanded or animating
	    if (expanded || animating)
	        return;
	    
	    if (icon != null) {
            if (expandedIcon != null) {
            	icon.setImageDrawable(expandedIcon);
            }
        }
	    if(title != null) {
	    	if(expandText != null) {
	    		title.setText(expandText);
	    	}
	    }
	  
	    // Start the animation
	    Animation a = new ExpandHeightAnimation(this, collapsedHeight, contentHeight);
	    a.setDuration(animationDuration);
        a.setAnimationListener(new ExpandAnimationListener(this));
        content.startAnimation(a);

	}
	
	/**
	 * Collapse the panel. No-op if the panel is already collapsed or if the
	 * panel is being animated otherwise.
	 */
	public void collapse() {
        // Do not collapse if the panel is already collapsed or animating
	    if (!expanded || animating)
	        return;
        
        if (icon != null) {
            if (collapsedIcon != null) {
            	icon.setImageDrawable(collapsedIcon);
            }
        }
        
        if(title != null) {
	    	if(collapseText != null) {
	    		title.setText(collapseText);
	    	}
	    }
	    
	    // Create the collapse animation
	    Animation a = new ExpandHeightAnimation(this, contentHeight, collapsedHeight);
	    a.setDuration(animationDuration);
        a.setAnimationListener(new CollapseAnimationListener(this));
        content.startAnimation(a);
    }
	
	public boolean isExpanded()
	{
	    return expanded;
	}
	
}
