package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.w;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.b.a.a.e.a.c_2;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.NetworkingService;
import com.obromex.dd.networking.model.TripCategory;
import com.obromex.dd.networking.request.TagRequest;
import com.obromex.dd.networking.request.UpdateVehicleRequest;
import com.obromex.telkomsel.R;

import java.util.ArrayList;

/**
 * Lists the trip's categories and receives saves from child TripTagDialogs, then sends them
 * through client.
 */
public class TripTagListDialog extends w implements TripTagCallback {
	protected com.b.a.a.a_2 client = new com.b.a.a.a_2(NetworkingService.class);
	private c_2 responseHandler;
	TagListener owner = null;
	ArrayList tags = null;
	long tripId;
	int tagIndex;
	SwipeTagAdapter adapter;

	public TripTagListDialog(){

	}
    @SuppressLint("ValidFragment")
	public TripTagListDialog(TagListener activity, int tagIndex, long tripId) {
		this.owner = activity;
		tags = UBIApplication.getUbiService().getTripCategories(tripId);
		// The first category returned is dropped, so the returned list must not be empty.
		tags.remove(0);
		this.tagIndex = tagIndex;
		this.tripId = tripId;
	}

	@Override
	public void a_(Bundle savedInstanceState) {
		super.a_(savedInstanceState);
		this.d(true);
	}
	
	@Override
	 public void v() 
	 {
	  super.v();
	  Dialog dialog = b();
	  Resources r = k();
	  // Full width, with the height taken from R.dimen.dialog, applied after super.v().
	  dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, r.getDimensionPixelSize(R.dimen.dialog));
	 }

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_edit_remove_trip_tag, null);

		Dialog dia = b();
		dia.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		android.support.v4.app.af fragmentManager = l();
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
		// responseHandler is set only here, so onTagSaved needs the view to be built first.
		responseHandler = new TagsLoadCallback(this);
		return v;
	}

	@Override
	public void e() {
		// client.a(j()) runs only while client.b() is false, and x() calls client.c() only while
		// it is true.
		if (!client.b()) {
			client.a(j());
		}
		super.e();
	}

	@Override
	public void g() {
		// clear the dismiss message of a retained dialog
		if (b() != null && s()) {
			b().setDismissMessage(null);
		}

		super.g();
	}

	@Override
	public void x() {
		if (client.b()) {
			client.c();
		}
		super.x();
	}

	@Override
	public void onTagSaved(String tagName, int colour, TripCategory tag) {
		if (tag != null) {
			// Only the RGB bytes are kept, e.g. 0xFF3366CC becomes "#3366CC". An existing tag is
			// sent as an update with its id, and a null tag is sent as a new tag.
			client.a(new UpdateVehicleRequest(tagName, String.format("#%06X", (0xFFFFFF & colour)), tag.getId()), responseHandler);
		} else {
			client.a(new TagRequest(tagName, String.format("#%06X", (0xFFFFFF & colour))), responseHandler);
		}
	}
}
