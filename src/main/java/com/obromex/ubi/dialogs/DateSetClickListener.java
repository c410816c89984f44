/*
 * Handles the date dialog's SET button by reading year, month and day from the fragment's picker.
 */
package com.obromex.ubi.dialogs;

import android.content.DialogInterface;

class DateSetClickListener implements DialogInterface.OnClickListener {

   final DatePickerFragment fragment;
   
   DateSetClickListener(DatePickerFragment fragment)  {
      this.fragment = fragment;
   }

   // Passes the chosen date to the owner's callback, if it is still alive.
   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The values come from the picker rather than from onDateSet, which does nothing, and the
      // month stays zero-based, so December is 11.
      final int nYear = fragment.dialog.getDatePicker().getYear();
      final int nMonth = fragment.dialog.getDatePicker().getMonth();
      final int nDay = fragment.dialog.getDatePicker().getDayOfMonth();
      if (fragment.listener != null) {
         ThreeIntCallback callback = (ThreeIntCallback)fragment.listener.get();
         if (callback != null) {
            callback.onValuesChanged(nYear, nMonth, nDay);
         }
      }
   }
}
