package com.obromex.ubi;

/**
 * Reloads the activity's DTC data each time onRefresh() is called.
 */
class RefreshListener2 implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

   final DTCActivity activity;
   
   RefreshListener2(DTCActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onRefresh() {
      activity.reloadDtc();
   }
}
