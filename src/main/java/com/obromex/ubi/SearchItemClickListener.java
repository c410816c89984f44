/*
 * Handles a tap on the search list. With a query, the position indexes the place predictions: the
 * field shows the picked place and its details are fetched. Without a query, the position indexes
 * saved destinations and the detail screen opens for that destination.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.AdapterView;

import com.obromex.dd.networking.model.Geofence;
import com.obromex.dd.networking.model.PlacePrediction;
import com.obromex.dd.networking.model.StringValue;
import com.obromex.telkomsel.R;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final DestinationSearchFragment fragment;

    SearchItemClickListener(DestinationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (fragment.query.length() > 0) {
            PlacePrediction item = (PlacePrediction) fragment.results.get(position);
            // The first term is required; a second term, when present, follows after a comma, e.g.
            // terms [Main St, Springfield] give "Main St, Springfield".
            String primaryText = ((StringValue) item.getTerms().get(0)).getValue();
            StringValue secondary = item.getTerms().size() > 1 ? (StringValue) item.getTerms().get(1) : null;
            if (secondary != null) {
                // setText fires SearchTextWatcher, which schedules another search for the new
                // text.
                fragment.searchField.setText(primaryText + ", " + secondary.getValue());
            } else {
                fragment.searchField.setText(primaryText);
            }
            fragment.searchField.setSelection(fragment.searchField.getText().length());
            fragment.fetchPlace(item.getReference(), item.getMainText());
        } else {
            fragment.hideKeyboard();
            DestinationDetailFragment destinationDetailFragment = DestinationDetailFragment.newInstance((Geofence) fragment.destinations.get(position),
                    fragment.vehicleId, fragment.route);
            fragment.getFragmentManager().beginTransaction().replace(R.id.content_frame, destinationDetailFragment)
                    .addToBackStack(DestinationDetailFragment.TAG).commit();
        }
    }
}
