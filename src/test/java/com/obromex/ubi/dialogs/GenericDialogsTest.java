/*
 * Shows ConfirmDialogFragment, DeleteConfirmDialogFragment, MessageDialogFragment and
 * DatePickerFragment in a bare FragmentActivity. The test itself is every callback, and each
 * callback appends a line to calls. show() and click() idle the main looper after each action, so
 * the fragment transaction and the button handling finish before the next step. The final contents
 * of calls show which buttons reached the caller and in what order.
 */
package com.obromex.ubi.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The dialogs other screens open: each reports only its own button to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericDialogsTest implements ConfirmCallback, DeleteCallback, ThreeIntCallback {

    private final List<String> calls = new ArrayList<>();
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own host
     * activity and an empty calls list.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void confirmDeleteAndMessageDialogsCallBackOnlyForTheirAction() {
        // The negative button is pressed first, so a callback from it would put an extra entry
        // before "confirm".
        AlertDialog confirm = show(new ConfirmDialogFragment("Remove the tag?", "Tags", "Remove", this));
        click(confirm, DialogInterface.BUTTON_NEGATIVE);
        click(show(new ConfirmDialogFragment("Remove the tag?", "Tags", "Remove", this)), DialogInterface.BUTTON_POSITIVE);

        click(show(new DeleteConfirmDialogFragment("Delete this record?", this, 42)), DialogInterface.BUTTON_NEGATIVE);
        click(show(new DeleteConfirmDialogFragment("Delete this record?", this, 42)), DialogInterface.BUTTON_POSITIVE);

        AlertDialog message = show(new MessageDialogFragment("Saved"));
        // The message dialog hides its positive button, so it is closed with the negative one,
        // which must call nothing back.
        assertEquals(View.GONE, message.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        click(message, DialogInterface.BUTTON_NEGATIVE);

        // Only the two positive buttons reached a callback, and the delete callback carried the id
        // 42 given to its constructor.
        assertEquals(List.of("confirm", "delete 42"), calls);
    }

    @Test
    public void datePickerHandsOnTheChosenDate() {
        DatePickerFragment picker = new DatePickerFragment("Set date", this);
        DatePickerDialog dialog = (DatePickerDialog) show(picker);
        // DatePicker months are zero-based, so 2 is March, and the callback receives that same 2:
        // "date 2024-2-9" shows no month adjustment on the way.
        dialog.getDatePicker().updateDate(2024, 2, 9);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("date 2024-2-9"), calls);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog show(DialogFragment dialog) {
        dialog.show(host.getSupportFragmentManager(), "dialog");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The cast holds for every dialog used here, since DatePickerDialog is an AlertDialog too.
        return (AlertDialog) dialog.getDialog();
    }

    @Override
    public void onConfirm() {
        calls.add("confirm");
    }

    @Override
    public void onDelete(long itemId) {
        calls.add("delete " + itemId);
    }

    @Override
    public void onValuesChanged(int year, int month, int day) {
        calls.add("date " + year + "-" + month + "-" + day);
    }
}
