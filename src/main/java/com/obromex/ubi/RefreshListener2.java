package com.obromex.ubi;

/**
 * Reloads the activity's DTC data each time a() is called.
 */
class RefreshListener2 implements android.support.v4.widget.bu {

   final DTCActivity activity;
   
   RefreshListener2(DTCActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void a() {
      activity.reloadDtc();
   }
}
