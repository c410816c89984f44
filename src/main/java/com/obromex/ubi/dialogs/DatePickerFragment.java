/*
 * Shows a date picker dialog whose SET button passes the chosen year, month and day to a
 * ThreeIntCallback held only weakly, through DateSetClickListener. The picker starts on the given
 * date, or on today when none was given. Only dates from 1 February 1900 up to one second before
 * the dialog was built can be picked. The dialog and listener fields are package-visible so the
 * click listener can read them.
 */
package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends android.support.v4.app.DialogFragment implements DatePickerDialog.OnDateSetListener,
        DatePicker.OnDateChangedListener {

   private String title;
   DatePickerDialog dialog;
   /**
    * Weak, so the fragment does not keep the callback's owner alive; the reference may be cleared
    * before SET is pressed.
    */
   WeakReference listener;
   private Date date;
   
   public DatePickerFragment() {
      
   }

   @SuppressLint("ValidFragment")
   public DatePickerFragment(String title, ThreeIntCallback listener) {
      this.title = title;
      this.listener = new WeakReference(listener);
   }

   @SuppressLint("ValidFragment")
   public DatePickerFragment(String title, ThreeIntCallback listener, Date date) {
      this(title, listener);
      this.date = date;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {

      // The picker opens on the given date, or on today's date when none was given.
      final Calendar c = Calendar.getInstance();
      if (date != null) c.setTime(date);
      int year = c.get(Calendar.YEAR);
      // Calendar months are zero-based, so March arrives here as 2 and is passed on unchanged.
      int month = c.get(Calendar.MONTH);
      int day = c.get(Calendar.DAY_OF_MONTH);

      // Create a new instance of DatePickerDialog and return it
      dialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
      // CANCEL has no listener and just closes the dialog; since onDateSet is empty, the callback
      // is reached only through SET.
      dialog.setButton(Dialog.BUTTON_NEGATIVE, "CANCEL", (DialogInterface.OnClickListener) null);
      dialog.setButton(Dialog.BUTTON_POSITIVE, "SET", new DateSetClickListener(this));
      dialog.getDatePicker().init(year, month, day, this);

      final Calendar minCal = Calendar.getInstance();
      minCal.set(1900, Calendar.FEBRUARY, 1);

      dialog.getDatePicker().setMinDate(minCal.getTime().getTime());
      final Calendar cal = Calendar.getInstance();
      // Subtracting one second makes the current moment the upper limit, so no future date can be
      // picked.
      cal.add(Calendar.SECOND, -1);
      dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());

      dialog.setTitle(this.title);
      return dialog;
   }

   @Override
   public void onStart() {
         super.onStart();
   }

   @Override
   public void onDateSet(DatePicker view, int year, int month, int day) {
      
   }

   @Override
   public void onDateChanged(DatePicker view, int year, int monthOfYear,
           int dayOfMonth) {
       dialog.setTitle(this.title);
   }
}
