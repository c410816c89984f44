/*
 * Dialog for picking a tag for one trip. Building the view wires Save and Cancel and starts
 * loading the trip's tags. TripTagsCallback then fills the list and adapter, TagClickListener
 * records the choice in selectedTag and selectedTagId, and SaveClickListener reports it. The
 * fragment also serves as the TagListener for the tag editor, running delete and reload requests
 * whose callbacks replace tags. The instance is retained across re-creation.
 */
package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.obromex.dd.loaders.TripTagsLoader;
import com.obromex.dd.networking.NetworkingService;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.model.TripCategory;
import com.obromex.dd.networking.request.DeleteTripCategoryRequest;
import com.obromex.telkomsel.R;

import java.util.ArrayList;

public class TagDialogFragment extends android.support.v4.app.DialogFragment implements TagListener {

   View footerView;
   /**
    * Started in onStart() and stopped in onStop(); both check isStarted() first so neither step runs twice.
    */
   protected com.octo.android.robospice.SpiceManager requests = new com.octo.android.robospice.SpiceManager(NetworkingService.class);
   /**
    * Null until the load succeeds; the adapter and the callbacks share this list and replace it.
    */
   ArrayList tags = null;
   TagSelectionListener selectionListener = null;
   Trip trip;
   long tripId;
   /**
    * Starts at zero and is set from the trip's category or from a clicked tag.
    */
   int selectedTagId;
   TripCategory selectedTag;
   ListView tagList = null;
   TagAdapter adapter = null;
    
   public TagDialogFragment() {
      
   }
   

   @SuppressLint("ValidFragment")
   public TagDialogFragment(long tripId, Trip trip, TagSelectionListener listener) {
      this.trip = trip;
      this.selectionListener = listener;
      this.tripId = tripId;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Retaining the instance keeps tags, selection and listener when the activity is re-created.
      setRetainInstance(true);
   }

   @Override
    public void onStart() {
        if (!requests.isStarted())
            requests.start(getActivity());

        super.onStart();
    }

    @Override
    public void onStop() {
        if (requests.isStarted()) {
            requests.shouldStop();
        }

        super.onStop();
    }   

   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_tag, null);
        footerView = inflater.inflate(R.layout.footer_list_add_tag, null);

        // The no-title feature has to be requested before the dialog's content is shown, so it is
        // done while the view is built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Button tagitSaveBtn = (Button) view.findViewById(R.id.tagit_save_btn);
        Button tagitCancelBtn = (Button) view.findViewById(R.id.tagit_cancel_btn);
        
        tagitCancelBtn.setOnClickListener(new CancelClickListener(this));
        tagitSaveBtn.setOnClickListener(new SaveClickListener(this));
        
        // Get our tag list views
        tagList = (ListView) view.findViewById(R.id.tagit_listview);
        // The list, adapter and footer are set up only when this request succeeds.
        requests.execute(new TripTagsLoader(tripId), new TripTagsCallback(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applied on each resume: full width, with the height taken from the dialog dimension
        // resource.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dialog));
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained dialog from being dismissed when its
        // view is torn down.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void deleteTag(int tagId) {
        requests.execute(new DeleteTripCategoryRequest(tagId), new TagDeleteCallback(this));
    }

    @Override
    public void reloadTags() {
        requests.execute(new TripTagsLoader(tripId), new TagReloadCallback(this));
    }
}
