/*
 * Binds the trips list, in which Trip rows are interleaved with header rows holding a date key and
 * a totals value. The swipe layout id is R.id.lSwipe for every position. generateView inflates the
 * layout for the row's type and stores a holder as the tag, and fillValues reads that holder back
 * to bind. Binding a trip sets status styling, tag, score, fuel, times and distance, and binding
 * the last row can start loading the next page. The unit label and font are fixed when the adapter
 * is built.
 */
package com.obromex.ubi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.obromex.dd.networking.model.Trip;
import com.obromex.telkomsel.R;

import java.text.DecimalFormat;

/**
 * Binds fragment.listItems, which mixes KeyValue date headers with Trip rows. Views are built in
 * generateView(position, parent) and filled in fillValues(position, view).
 */
class TripsAdapter extends BaseSwipeAdapter {
    final TripsFragment fragment;
    final int headerViewType;
    final int tripViewType;
    /**
     * The localized miles label when unitsOfMeasure equals the localized mile string or is unset,
     * otherwise the km label; a later preference change needs a new adapter.
     */
    String distanceUnitLabel;
    Typeface lightFont;
    LayoutInflater inflater;

    public TripsAdapter(TripsFragment fragment) {
        this.fragment = fragment;
        headerViewType = 0;
        tripViewType = 1;
        // The light face; bold comes from the style passed in
        // bindTrip.
        lightFont = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/EncodeSansNormal-300-Light.ttf");
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (fragment.prefs.getString("unitsOfMeasure", fragment.getString(R.string.mile)).equals(fragment.getString(R.string.mile))) {
            distanceUnitLabel = fragment.getString(R.string.miles);
        } else {
            distanceUnitLabel = fragment.getString(R.string.km);
        }
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.lSwipe;
    }

    @Override
    public int getCount() {
        return fragment.listItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from fragment.listItems by position, so getItem gives no object and the id
        // is simply the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Trip rows are type 0 and every other item is type 1. fillValues and generateView both
        // treat 1 as a header, so they must agree with this test.
        return (fragment.listItems.get(position) instanceof Trip) ? 0 : 1;
    }


    @Override
    public void fillValues(int position, View view) {
        if (getItemViewType(position) == 1) {
            bindHeader(position, view);
        } else {
            bindTrip(position, view);
        }
    }

    private void bindHeader(int position, View view) {
        // The header key is shown as the date and its value as the totals text.
        KeyValue keyValue = (KeyValue) fragment.listItems.get(position);
        TripsHeaderHolder holder = (TripsHeaderHolder) view.getTag();
        holder.dateView.setText(keyValue.key);
        holder.totalsView.setText(keyValue.value);
        // The line colour comes from the list_header_line_color preference, defaulting to #00aeef;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        holder.bottomLine.setBackgroundColor(Color.parseColor(fragment.prefs.getString("list_header_line_color", "#00aeef")));
    }

    private void bindTrip(int position, View view) {
        // Layout weight of the status message, applied at the end: 0.62 with scoring and fuel both
        // shown, 0.42 without scoring, 0.34 without fuel and 0.14 without either.
        float tripStatusWidthWeight = 0.62f;

        // Binding the last row while more pages remain asks for the next page, unless
        // swipeRefreshLayout.isRefreshing() is true.
        if (fragment.hasMoreTrips) {
            if (position == getCount() - 1) {
                if (!fragment.swipeRefreshLayout.isRefreshing()) {
                    fragment.loadMoreTrips();
                }
            }
        }

        Trip trip = (Trip) fragment.listItems.get(position);

        TripItemHolder holder = (TripItemHolder) view.getTag();

        // Order matters here: a declined trip shows "not mine" even if its status is impossible or
        // unusual. Only the final branch shows the alerts triangle and the score.
        if (trip.declined) { //not my trip
            holder.content.setBackgroundResource(R.color.btn_orange_light_2);
            holder.alertsImage.setVisibility(View.GONE);
            holder.scoreContainer.setVisibility(View.GONE);
            holder.incompleteMessageView.setText(R.string.not_mine);
            holder.incompleteMessageView.setVisibility(View.VISIBLE);
        } else if (trip.tripStatus.equals("impossible")) {// impossible trip
            holder.content.setBackgroundResource(R.color.btn_transparent_orange);
            holder.alertsImage.setVisibility(View.GONE);
            holder.scoreContainer.setVisibility(View.GONE);
            holder.incompleteMessageView.setText(R.string.trip_impossible_list_message);
            holder.incompleteMessageView.setVisibility(View.VISIBLE);
        } else if (trip.tripStatus.equals("unusual")) {// unusual trip
            holder.content.setBackgroundResource(R.color.btn_transparent_orange);
            holder.alertsImage.setVisibility(View.GONE);
            holder.scoreContainer.setVisibility(View.GONE);
            holder.incompleteMessageView.setText(R.string.trip_unusual_list_message);
            holder.incompleteMessageView.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets every view it touches, so a recycled row cannot keep the visibility
            // or background of the trip it showed before.
            holder.content.setBackgroundResource(R.color.btn_transparent_orange);
            holder.alertsImage.setVisibility(View.VISIBLE);
            holder.scoreContainer.setVisibility(View.VISIBLE);
            holder.incompleteMessageView.setText(R.string.trip_impossible_list_message);
            holder.incompleteMessageView.setVisibility(View.GONE);
        }

        holder.tagLine.setBackgroundColor(Color.parseColor("#00aeef"));

        // Any harsh event gives the red triangle, and zero gives the green one.
        if (trip.harshEventsCount > 0) {
            holder.alertsImage.setImageResource(R.drawable.bg_alerts_triangle_red);
        } else {
            holder.alertsImage.setImageResource(R.drawable.bg_alerts_triangle_green);
        }

        // Category colour and name are looked up from the trip's category id through the fragment.
        // The tag button gets a new click listener for this trip and holder on every bind.
        holder.tripTagImage.setBackgroundColor(fragment.getCategoryColor(trip.getTripCategoryId()));
        holder.tagButton.setBackgroundColor(fragment.getCategoryColor(trip.getTripCategoryId()));
        holder.tagButton.setText(fragment.getCategoryName(trip.getTripCategoryId()));
        holder.tagButton.setOnClickListener(new TripItemTagClickListener(this, trip, holder));

        // With scoring on, the score container stays hidden for declined, impossible and unusual
        // trips, whose message the status branches above show.
        if (fragment.prefs.getBoolean("scoring", false)) {
            holder.scoreContainer.setVisibility(holder.incompleteMessageView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // Grades are matched by substring in the order A, B, C, then D/E/F, so "B+" gets the
            // dark green circle. Any other grade shows the arrow drawable with its text cleared.
            String score = trip.grade;
            holder.scoreText.setText(score);
            if (score.contains("A")) {
                holder.scoreText.setBackgroundResource(R.drawable.circle_score_green_light);
            } else if (score.contains("B")) {
                holder.scoreText.setBackgroundResource(R.drawable.circle_score_green_dark);
            } else if (score.contains("C")) {
                holder.scoreText.setBackgroundResource(R.drawable.circle_score_orange);
            } else if (score.contains("D") || score.contains("E") || score.contains("F")) {
                holder.scoreText.setBackgroundResource(R.drawable.circle_score_red);
            } else {
                holder.scoreText.setBackgroundResource(R.drawable.ic_score_arrow);
                holder.scoreText.setText("");
            }
        } else {
            holder.scoreContainer.setVisibility(View.GONE);
            tripStatusWidthWeight -= 0.2f;
        }

        if (fragment.vehicle.fuelBlock) {
            DecimalFormat df;
            // Fewer decimals as the amount grows: 4.567 shows "4.57", 45.67 shows "45.7" and 456.7
            // shows "457".
            if (trip.fuelUsed < 10) {
                df = new DecimalFormat("0.00");
            } else if (trip.fuelUsed < 100) {
                df = new DecimalFormat("0.0");
            } else {
                df = new DecimalFormat("0");
            }

            // A negative amount or a missing unit shows "?" and the arrow image instead of a
            // number.
            if (trip.fuelUsed >= 0 && trip.fuelUnit != null) {
                holder.fuelView.setVisibility(View.VISIBLE);
                // Volume symbols follow the number; other unit types put the symbol in front.
                if (trip.fuelUnit.getType().equals("volume")) {
                    holder.fuelView.setText(df.format(trip.fuelUsed) + trip.fuelUnit.getSymbol());
                } else {
                    holder.fuelView.setText(trip.fuelUnit.getSymbol() + df.format(trip.fuelUsed));
                }
                holder.fuelArrowImage.setVisibility(View.GONE);
            } else {
                holder.fuelView.setText("?");
                holder.fuelArrowImage.setVisibility(View.VISIBLE);
            }
            // The fuel block is shown only for trips that are not declined, impossible or unusual,
            // which are the same trips that get the normal status branch above.
            if (!trip.tripStatus.equals("impossible") && !trip.tripStatus.equals("unusual") && !trip.declined) {
                holder.fuelContainer.setVisibility(View.VISIBLE);
            } else {
                holder.fuelContainer.setVisibility(View.GONE);
            }
        } else {
            holder.fuelContainer.setVisibility(View.GONE);
            tripStatusWidthWeight -= 0.28f;
        }

        // Unviewed trips get bold start and end times, and viewed trips get normal ones.
        if (trip.viewed) {
            holder.startTimeView.setTypeface(lightFont, Typeface.NORMAL);
            holder.endTimeView.setTypeface(lightFont, Typeface.NORMAL);
        } else {
            holder.startTimeView.setTypeface(lightFont, Typeface.BOLD);
            holder.endTimeView.setTypeface(lightFont, Typeface.BOLD);
        }

        holder.startTimeView.setText(trip.formatStartTime());
        holder.endTimeView.setText(trip.formatEndTime());

        // Under 1000 one decimal is kept, so 12.34 gives "12.3"; from 1000 up the value is rounded
        // to a whole number, so 1234.6 gives "1235".
        if (trip.mileage < 1000) {
            holder.distanceView.setText(new DecimalFormat("0.0").format(trip.mileage));
        } else {
            holder.distanceView.setText(new DecimalFormat("0").format(trip.mileage));
        }
        holder.distanceUnitsView.setText(distanceUnitLabel);

        // New params are built on each bind so the weight computed above replaces any weight left
        // from a recycled row; width 0 lets the weight decide the width.
        holder.incompleteMessageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, tripStatusWidthWeight));
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View view;
        // Type 1 rows get the header layout with a TripsHeaderHolder, and Trip rows get the item
        // layout with a TripItemHolder, matching the casts in bindHeader and bindTrip.
        if (getItemViewType(position) == 1) {
            view = inflater.inflate(R.layout.trips_list_header, parent, false);
            TripsHeaderHolder headerHolder = new TripsHeaderHolder(fragment);
            headerHolder.dateView = (TextView) view.findViewById(R.id.tvDate);
            headerHolder.totalsView = (TextView) view.findViewById(R.id.tvTotals);
            headerHolder.bottomLine = view.findViewById(R.id.bottom_line);
            view.setTag(headerHolder);
        } else {
            view = inflater.inflate(R.layout.trips_list_item, parent, false);
            TripItemHolder tripItemHolder = new TripItemHolder(fragment);
            tripItemHolder.content = (LinearLayout) view.findViewById(R.id.content);
            tripItemHolder.distanceView = (TextView) view.findViewById(R.id.tvDistance);
            tripItemHolder.distanceUnitsView = (TextView) view.findViewById(R.id.tvDistanceUnits);
            tripItemHolder.alertsImage = (ImageView) view.findViewById(R.id.imageAlerts);
            tripItemHolder.startTimeView = (TextView) view.findViewById(R.id.tvStartTime);
            tripItemHolder.endTimeView = (TextView) view.findViewById(R.id.tvEndTime);
            tripItemHolder.scoreContainer = (ViewGroup) view.findViewById(R.id.lScore);
            tripItemHolder.scoreText = (TextView) view.findViewById(R.id.tvScore);
            tripItemHolder.fuelContainer = view.findViewById(R.id.lFuel);
            tripItemHolder.fuelView = (TextView) view.findViewById(R.id.tvFuel);
            tripItemHolder.fuelArrowImage = (ImageView) view.findViewById(R.id.imageFuelArrow);
            tripItemHolder.fuelImage = (ImageView) view.findViewById(R.id.imageFuel);
            // tagLine is not found by id; it is distanceView's parent, which bindTrip colours.
            tripItemHolder.tagLine = (View) tripItemHolder.distanceView.getParent();
            tripItemHolder.tripTagImage = view.findViewById(R.id.imageTripTag);
            tripItemHolder.tagButton = (Button) view.findViewById(R.id.btnTag);
            tripItemHolder.incompleteMessageView = (TextView) view.findViewById(R.id.tvIncomleteMessage);
            view.setTag(tripItemHolder);
        }
        return view;
    }
}
