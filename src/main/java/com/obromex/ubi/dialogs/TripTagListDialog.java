/*
 * Trip tag manager: lists a trip's editable categories, opens TripTagDialog to add or edit one,
 * and sends the result as a request. It acts as TripTagCallback for the editors it opens, so saves
 * come back to onTagSaved. That method posts either an update or a create request and routes the
 * reply to the handler made in onCreateView. The fragment owns its SpiceManager, starting it in
 * onStart and stopping it in onStop.
 */
package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.NetworkingService;
import com.obromex.dd.networking.model.TripCategory;
import com.obromex.dd.networking.request.TagRequest;
import com.obromex.dd.networking.request.UpdateTripCategoryRequest;
import com.obromex.telkomsel.R;

import java.util.ArrayList;

public class TripTagListDialog extends DialogFragment implements TripTagCallback {
	/**
	 * Each instance has its own manager, bound to the NetworkingService class.
	 */
	protected com.octo.android.robospice.SpiceManager client = new com.octo.android.robospice.SpiceManager(NetworkingService.class);
	/**
	 * Created in onCreateView, so onTagSaved needs the view to have been built first.
	 */
	private RequestListener responseHandler;
	TagListener owner = null;
	/**
	 * Backing list for the rows; TripTagItemClickListener indexes it by row position.
	 */
	ArrayList tags = null;
	long tripId;
	int selectedTagId;
	SwipeTagAdapter adapter;

	public TripTagListDialog(){

	}
    @SuppressLint("ValidFragment")
	public TripTagListDialog(TagListener owner, int selectedTagId, long tripId) {
		this.owner = owner;
		// Loaded once, in the constructor, for the given trip.
		tags = UBIApplication.getUbiService().getTripTags(tripId);
		// Protected categories can't be changed, so the editor leaves them out.
		for (int i = tags.size() - 1; i >= 0; i--) if (((TripCategory) tags.get(i)).isProtectedFlag()) tags.remove(i);
		this.selectedTagId = selectedTagId;
		this.tripId = tripId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retention keeps tags, owner and the started client across a configuration change.
		this.setRetainInstance(true);
	}
	
	@Override
	 public void onResume() 
	 {
	  super.onResume();
	  Dialog dialog = getDialog();
	  Resources r = getResources();
	  // Full width, with the height taken from R.dimen.dialog, applied after super.onResume().
	  dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, r.getDimensionPixelSize(R.dimen.dialog));
	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_edit_remove_trip_tag, null);

		Dialog dia = getDialog();
		dia.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// The same manager shows both Add and Edit editors.
		android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
		ListView tagList = (ListView) v.findViewById(R.id.edit_trip_tag_color_btn_grid);
		Button saveBtn = (Button) v.findViewById(R.id.tagit_save_btn);
		Button closeBtn = (Button) v.findViewById(R.id.closeBtn);

		closeBtn.setOnClickListener(new TripTagListCloseListener(this));
		saveBtn.setOnClickListener(new TripTagAddListener(this, fragmentManager));

		adapter = new SwipeTagAdapter(this);
		tagList.setAdapter(adapter);
		tagList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		tagList.setClickable(true);
		tagList.setFocusable(true);
		tagList.setOnItemClickListener(new TripTagItemClickListener(this, fragmentManager));
		// Replies to create and update requests both go through this one handler.
		responseHandler = new TagsLoadCallback(this);
		return v;
	}

	@Override
	public void onStart() {
		// client.start(getActivity()) runs only while client.isStarted() is false, and onStop() calls client.shouldStop() only while
		// it is true.
		if (!client.isStarted()) {
			client.start(getActivity());
		}
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		// clear the dismiss message of a retained dialog
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}

		super.onDestroyView();
	}

	@Override
	public void onStop() {
		if (client.isStarted()) {
			client.shouldStop();
		}
		super.onStop();
	}

	@Override
	public void onTagSaved(String tagName, int colour, TripCategory tag) {
		if (tag != null) {
			// Alpha is dropped and RGB is written as six hex digits. For example, colour
			// 0xFF3366CC gives "#3366CC", and the id comes from the edited tag.
			client.execute(new UpdateTripCategoryRequest(tagName, String.format("#%06X", (0xFFFFFF & colour)), tag.getId()), responseHandler);
		} else {
			// Without a tag this is a new category, with the same colour format, e.g. 0xFF00FF00
			// becomes "#00FF00".
			client.execute(new TagRequest(tagName, String.format("#%06X", (0xFFFFFF & colour))), responseHandler);
		}
	}
}
