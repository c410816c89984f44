/*
 * Holds a pager host, the index of the dot now shown, and the dot image views.
 */
package com.obromex.ubi;

import android.widget.ImageView;

class DotIndicator {
   final PagerHost pager;
   int index;
   ImageView[] dots;
   
   DotIndicator(PagerHost pager) {
      this.pager = pager;
      this.index = 0;
   }
}
