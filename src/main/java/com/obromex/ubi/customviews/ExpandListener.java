/*
 * Callbacks an ExpandablePanel fires when an expand or collapse animation ends.
 */
package com.obromex.ubi.customviews;

import android.view.View;

public interface ExpandListener {
    
    public void onExpanded(View header, View contents);
    public void onCollapsed(View header, View contents);

}
