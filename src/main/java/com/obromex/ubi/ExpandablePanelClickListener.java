/*
 * Handles taps on a tab of an expandable panel that several tabs share, each tab knowing its own
 * index. A tap on a collapsed panel fills both text views with this tab's HTML text, expands the
 * panel and moves the page indicator's visible dot to this tab. A tap on an expanded panel
 * collapses it.
 */
package com.obromex.ubi;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obromex.ubi.customviews.ExpandablePanel;

class ExpandablePanelClickListener implements View.OnClickListener {
    final ExpandablePanel panel;
    final PagerHost owner;
    final int index;
    final TextView primaryView;
    final String primaryText;
    final TextView secondaryView;
    final String secondaryText;
    final DotIndicator pageIndicator;

    ExpandablePanelClickListener(PagerHost owner, ExpandablePanel panel, TextView primaryView, String primaryText, TextView secondaryView, String secondaryText, DotIndicator pageIndicator, int index) {
        this.owner = owner;
        this.panel = panel;
        this.primaryView = primaryView;
        this.primaryText = primaryText;
        this.secondaryView = secondaryView;
        this.secondaryText = secondaryText;
        this.pageIndicator = pageIndicator;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // When the owner is in auto-flip mode, a tap first flips it.
        if (owner.autoFlip) {
            owner.flip();
        }

        if (!panel.isExpanded()) {
            primaryView.setText(Html.fromHtml(primaryText));
            secondaryView.setText(Html.fromHtml(secondaryText));
            panel.expand();
            // Only one dot is kept visible: the old dot is hidden before the index changes, then
            // the dot at the new index is shown.
            pageIndicator.dots[pageIndicator.index].setVisibility(View.INVISIBLE);
            pageIndicator.index = index;
            pageIndicator.dots[pageIndicator.index].setVisibility(View.VISIBLE);
        } else {
            // Same tab tapped again: the expand listener is cleared so that nothing runs after
            // collapsing.
            if (index == pageIndicator.index) {
                panel.setOnExpandListener(null);
                panel.collapse();
            } else {
                panel.collapse();
                // Another tab was tapped while expanded: after collapse is requested, a
                // FlipListener for this tab is attached as the expand listener.
                panel.setOnExpandListener(new FlipListener(this));
            }
        }
    }
}
