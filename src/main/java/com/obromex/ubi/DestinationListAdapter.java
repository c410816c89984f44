/*
 * Supplies rows for a swipeable list that shows either saved destinations or place search results,
 * chosen by whether the owning fragment's query text is non-empty. The count, item and view-type
 * methods each reread the fragment's query, results and destinations fields, so these are shared
 * state read on every call. generateView inflates the layout for the row type and tags it with a
 * matching holder. fillValues then binds data through that holder, giving each destination row a
 * fresh delete listener.
 */
package com.obromex.ubi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.obromex.telkomsel.R;
import com.obromex.dd.networking.model.Geofence;
import com.obromex.dd.networking.model.PlacePrediction;

/**
 * An adapter for the list of destinations or search results.
 */
public class DestinationListAdapter extends BaseSwipeAdapter {

    /**
     * The fragment supplies the query, both lists and the type labels the rows display.
     */
    final DestinationSearchFragment owner;
    LayoutInflater inflater;
    /**
     * Android needs view types in the range 0 to getViewTypeCount() minus one, so these two
     * constants must stay 0 and 1.
     */
    final int typeAddress = 1;
    final int typeSpec = 0;

    public DestinationListAdapter(final DestinationSearchFragment owner) {
        super();
        this.owner = owner;
        inflater = (LayoutInflater) owner.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, so the position is ignored.
        return R.id.lSwipe;
    }

    @Override
    public int getCount() {
        // For example, a query of "ab" with 3 results gives 3 rows even with 10 saved
        // destinations, and an empty query gives 10.
        return owner.query.length() > 0 ? owner.results.size() : owner.destinations.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.query.length() > 0 ? owner.results.get(position) : owner.destinations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the query switches lists.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2; // addresses and destination specs
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type at a time, because the choice depends only on the query and
        // never on the position.
        return owner.query.length() > 0 ? typeAddress : typeSpec;
    }

    @Override
    public void fillValues(int position, View v) {
        // Binding assumes the view came from generateView for the same type, since each bind
        // method casts the tag to that type's holder.
        if (getItemViewType(position) == typeSpec) {
            bindSpec(position, v);
        } else {
            bindAddress(position, v);
        }
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v;
        if (getItemViewType(position) == typeAddress) { // Address holder
            v = inflater.inflate(R.layout.destination_address_item, parent, false);
            AddressHolder holder = new AddressHolder(owner);
            holder.addressView = (TextView) v.findViewById(R.id.tvAddress);
            v.setTag(holder);
        } else { // Spec holder
            v = inflater.inflate(R.layout.destination_spec_item, parent, false);
            DestinationViewHolder holder = new DestinationViewHolder(owner);
            holder.nameView = (TextView) v.findViewById(R.id.tvName);
            holder.typeView = (TextView) v.findViewById(R.id.tvType);
            holder.deleteButton = (Button) v.findViewById(R.id.btnDelete);
            v.setTag(holder);
        }
        return v;
    }

    private View bindAddress(int position, View v) {
        AddressHolder holder = (AddressHolder) v.getTag();
        // Throws ClassCastException if the results list holds anything other than PlacePrediction
        // objects.
        PlacePrediction prediction = (PlacePrediction) owner.results.get(position);
        holder.addressView.setText(prediction.getDescription());
        return v;
    }

    private View bindSpec(int position, View v) {
        DestinationViewHolder holder = (DestinationViewHolder) v.getTag();
        final Geofence spec = (Geofence) owner.destinations.get(position);
        holder.nameView.setText(spec.getAddress());
        // The label is upper-cased with the default locale.
        holder.typeView.setText(owner.typeLabel(spec.getType()).toUpperCase());
        // A new listener is built on every bind with the current spec and position, so a recycled
        // row's button acts on the destination it now shows.
        holder.deleteButton.setOnClickListener(new DestinationRowDeleteListener(this,holder,spec,position));
        return v;
    }
}
