package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.obromex.dd.loaders.VehicleSettingsLoader;
import com.obromex.dd.networking.NetworkingService;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.model.TripCategory;
import com.obromex.dd.networking.request.DeleteEntityRequest;
import com.obromex.telkomsel.R;

import java.util.ArrayList;

/**
 * Dialog for picking a trip tag. It loads the tags for tripId and reports the pick through
 * selectionListener.
 */
public class TagDialogFragment extends android.support.v4.app.w implements TagListener {

   View footerView;
   /**
    * Started in e() and stopped in x(); both check b() first so neither step runs twice.
    */
   protected com.b.a.a.a_2 requests = new com.b.a.a.a_2(NetworkingService.class);
   /**
    * Null until the first load succeeds; the list gets its adapter only then.
    */
   ArrayList tags = null;
   TagSelectionListener selectionListener = null;
   Trip trip;
   long tripId;
   /**
    * Kept in step with selectedTag; TagClickListener sets both.
    */
   int selectedTagId;
   TripCategory selectedTag;
   ListView tagList = null;
   TagAdapter adapter = null;
    
   /**
    * Leaves trip and selectionListener null and tripId 0.
    */
   public TagDialogFragment() {
      
   }
   

   @SuppressLint("ValidFragment")
   public TagDialogFragment(long tripId, Trip trip, TagSelectionListener listener) {
      this.trip = trip;
      this.selectionListener = listener;
      this.tripId = tripId;
   }

   @Override
   public void a_(Bundle savedInstanceState) {
      super.a_(savedInstanceState);
      d(true);
   }

   @Override
    public void e() {
        if (!requests.b())
            requests.a(j());

        super.e();
    }

    @Override
    public void x() {
        if (requests.b()) {
            requests.c();
        }

        super.x();
    }   

   @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_tag, null);
        footerView = inflater.inflate(R.layout.footer_list_add_tag, null);

        // Window features must be requested before the dialog's content is set.
        b().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Button tagitSaveBtn = (Button) view.findViewById(R.id.tagit_save_btn);
        Button tagitCancelBtn = (Button) view.findViewById(R.id.tagit_cancel_btn);
        
        tagitCancelBtn.setOnClickListener(new CancelClickListener(this));
        tagitSaveBtn.setOnClickListener(new SaveClickListener(this));
        
        // Get our tag list views
        tagList = (ListView) view.findViewById(R.id.tagit_listview);
        // tagList is assigned first because TripTagsCallback fills it.
        requests.a(new VehicleSettingsLoader(tripId), new TripTagsCallback(this));

        return view;
    }

    @Override
    public void v() {
        super.v();

        // Full width; height comes from R.dimen.dialog.
        b().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, k().getDimensionPixelSize(R.dimen.dialog));
    }

    @Override
    public void g() {
        if (b() != null && s())
            b().setDismissMessage(null);
        super.g();
    }

    @Override
    public void deleteTag(int tagId) {
        // On success, TagDeleteCallback replaces the list with the response.
        requests.a(new DeleteEntityRequest(tagId), new TagDeleteCallback(this));
    }

    @Override
    public void reloadTags() {
        // On success, the list is replaced; failures leave it as it was.
        requests.a(new VehicleSettingsLoader(tripId), new TagReloadCallback(this));
    }
}
