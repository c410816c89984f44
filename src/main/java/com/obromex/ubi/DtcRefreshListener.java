/*
 * Swipe-to-refresh hook: every pull calls reloadDtc on the DTCActivity given at construction.
 */
package com.obromex.ubi;

/**
 * Reloads the activity's DTC data each time onRefresh() is called.
 */
class DtcRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

   final DTCActivity activity;
   
   DtcRefreshListener(DTCActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onRefresh() {
      activity.reloadDtc();
   }
}
