/*
 * When the panel collapses, moves the visible page dot to the host's current index, swaps in the
 * host's primary and secondary HTML texts, and expands the panel again. Expanding does nothing.
 */
package com.obromex.ubi;

import android.text.Html;
import android.view.View;

import com.obromex.ubi.customviews.ExpandListener;

class FlipListener implements ExpandListener {
   final ExpandablePanelClickListener host;
   
   FlipListener(ExpandablePanelClickListener host) {
      this.host = host;
   }

   @Override
   public void onExpanded(View expandedView, View actionView) {
   }

   @Override
   public void onCollapsed(View expandedView, View actionView) {
      // The old dot has to be hidden before the index is overwritten, or it would stay visible.
      host.pageIndicator.dots[host.pageIndicator.index].setVisibility(View.INVISIBLE);
      host.pageIndicator.index = host.index;
      host.pageIndicator.dots[host.pageIndicator.index].setVisibility(View.VISIBLE);
      host.primaryView.setText(Html.fromHtml(host.primaryText));
      host.secondaryView.setText(Html.fromHtml(host.secondaryText));
      host.panel.expand();
   }
}
