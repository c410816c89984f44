/*
 * Title-less editor for one trip category: a name field plus a single-choice list of colours read
 * from preferences. With a category it prefills name and colour; with null it starts blank for a
 * new tag. Colour taps update selectedColour through the adapter's click listener. Save checks the
 * name, hands name, colour and the original category to the callback, then dismisses. The fragment
 * is retained, so its fields outlive a rotation while its view is rebuilt.
 */
package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obromex.dd.networking.model.TripCategory;
import com.obromex.telkomsel.R;

import java.util.ArrayList;
import java.util.Set;

public class TripTagDialog extends DialogFragment {
	/**
	 * Receives onTagSaved, and is set only by the two-argument constructor.
	 */
	TripTagCallback listener = null;
	/**
	 * The category being edited, or null when creating.
	 */
	TripCategory tag = null;
	String tagName = null;
	/**
	 * Parsed ARGB Integers shown by the adapter; this list is shared with it.
	 */
	private ArrayList colours = new ArrayList();
	/**
	 * Stays 0 until a category is loaded or a colour is tapped. Saving unchanged sends 0, which
	 * the list dialog writes as "#000000".
	 */
	int selectedColour;
	private SharedPreferences prefs;

	public TripTagDialog(){

	}
    @SuppressLint("ValidFragment")
	public TripTagDialog(TripTagCallback caller, TripCategory tag) {
		this.listener = caller;
		this.tag = tag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps listener, tag and selectedColour when the activity is recreated.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_edit_trip_tag, null);
		Dialog dia = getDialog();
		// The feature is requested before the fragment's view is placed in the dialog window.
		dia.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Colours come from the "colours" string set in default preferences, each parsed with
		// Color.parseColor. A Set has no fixed order, so the grid order is not guaranteed. The
		// retained dialog rebuilds its view (e.g. on rotation), so the list is filled afresh.
		Set<String> coloursPrefs = prefs.getStringSet("colours", null);
		colours.clear();
		for (String color : coloursPrefs) {
			colours.add(Color.parseColor(color));
		}

		ListView gridview = (ListView) v.findViewById(R.id.edit_trip_tag_color_btn_grid);
		Button saveBtn = (Button) v.findViewById(R.id.tagit_save_btn);
		Button cancelBtn = (Button) v.findViewById(R.id.tagit_cancel_btn);
		EditText editText = (EditText) v.findViewById(R.id.edit_trip_tag_edittext);
		ImageButton closeBtn = (ImageButton) v.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new TripTagCloseListener(this));

		if (tag != null) {
			// This prefills only when editing. Rebuilding the view reloads the category's colour
			// over any colour tapped before the rebuild.
			selectedColour = tag.getColor();
			editText.setText(tag.getName());
		}
		cancelBtn.setOnClickListener(new TripTagCancelListener(this));
		saveBtn.setOnClickListener(new TripTagSaveListener(this, editText));

		TripTagColorAdapter adapter = new TripTagColorAdapter(this, getActivity(), colours);
		gridview.setAdapter(adapter);
		gridview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		gridview.setClickable(true);
		gridview.setFocusable(true);
		return v;
	}

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance()) {
			// Clearing the dismiss message stops the teardown of a retained dialog's window from
			// dismissing the fragment itself.
			getDialog().setDismissMessage(null);
		}

		super.onDestroyView();
	}

}
