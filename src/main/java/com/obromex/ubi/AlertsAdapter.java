/*
 * Renders activity.alerts, a flat list in which each Alert is followed by its AlertEvent rows, as
 * a ListView with two row types. Header rows show an alert's times and mileage, and event rows
 * show a marker icon and a title with an optional count. Event rows look back for their group's
 * Alert and style themselves bold or light by whether that Alert was viewed. Each bound row gets a
 * TripItemTouchListener built with its position. selectItem and clearSelection press or release
 * all visible rows of one group through setItemPressed, which records the pressed position in
 * selectedPosition.
 */
package com.obromex.ubi;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obromex.dd.networking.model.Alert;
import com.obromex.dd.networking.model.AlertEvent;
import com.obromex.dd.networking.model.Trip;
import com.obromex.telkomsel.R;

/**
 * Shows alert groups. Each Alert row is a header, followed in activity.alerts by its AlertEvent
 * rows.
 */
class AlertsAdapter extends BaseAdapter {
    /**
     * Rows come from activity.alerts and pressed state is set on the rows of activity.alertsList,
     * so both must describe the same list in the same order.
     */
    final AlertsActivity activity;
    Context context;
    LayoutInflater inflater;
    /**
     * Adapter position of the currently pressed group, or -1 when none is pressed; the range check
     * in setItemPressed turns -1 into a no-op.
     */
    int selectedPosition;

    Typeface mediumFont;
    Typeface lightFont;

    /**
     * Chosen once here: "miles" when the unitsOfMeasure preference is "mile" or unset, otherwise
     * "km"; a later preference change needs a new adapter.
     */
    private String distanceUnit;

    public AlertsAdapter(AlertsActivity activity, Context context) {
        this.activity = activity;
        // Both faces are loaded once and shared by every row: mediumFont for events of unviewed
        // alerts, lightFont for viewed ones.
        mediumFont = Typeface.createFromAsset(activity.getAssets(), "fonts/EncodeSansNormal-500-Medium.ttf");
        lightFont = Typeface.createFromAsset(activity.getAssets(), "fonts/EncodeSansNormal-300-Light.ttf");
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPosition = -1;

        if (activity.preferences.getString("unitsOfMeasure", "mile").equals("mile")) {
            distanceUnit = "miles";
        } else {
            distanceUnit = "km";
        }
    }


    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activity.alerts.size();
    }

    @Override
    public Object getItem(int position) {
        // Every method reads rows straight from activity.alerts by position, so getItem returns no
        // object and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 is an Alert header and type 1 an AlertEvent row. getViewTypeCount must stay 2 to
     * match.
     */
    @Override
    public int getItemViewType(int position) {
        // Any element that is not an Alert gets type 1, and getItemView casts it to AlertEvent.
        return (activity.alerts.get(position) instanceof Alert) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return (getItemViewType(position) == 0) ?
                getHeaderView(position, convertView, parent) :
                getItemView(position, convertView, parent);
    }

    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        Alert alert = (Alert) activity.alerts.get(position);
        AlertDetailViewHolder holder;
        // ListView recycles views within one view type, so a non-null convertView here was built
        // by this method and its tag is an AlertDetailViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.alerts_new_list_header, parent, false);
            holder = new AlertDetailViewHolder(activity);
            // The holder field names differ from what they show: headerView gets the start time,
            // bodyView the start date, dateView the end date and timeView the mileage.
            holder.headerView = (TextView) convertView.findViewById(R.id.tvUpdateAt);
            holder.bodyView = (TextView) convertView.findViewById(R.id.tvStartTime);
            holder.dateView = (TextView) convertView.findViewById(R.id.tvEndTime);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvMileage);
            convertView.setTag(holder);
        } else {
            holder = (AlertDetailViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind because a recycled view may still hold a listener
        // made for another position.
        attachTouchListener(position, convertView);
        holder.headerView.setText(alert.formatStartTime());
        holder.bodyView.setText(alert.formatStartDate());
        holder.dateView.setText(alert.formatEndDate());
        // Ten or more prints no decimals and smaller values print one: 12.46 gives "12 miles" and
        // 3.46 gives "3.5 miles".
        holder.timeView.setText(String.format(alert.getMileage() >= 10 ? "%.0f" : "%.1f", alert.getMileage()) + " " + distanceUnit);

        return convertView;
    }

    private View getItemView(int position, View convertView, ViewGroup parent) {
        AlertEvent notification = (AlertEvent) activity.alerts.get(position);
        AlertViewHolder holder;
        // As in getHeaderView, a recycled view of type 1 already carries an AlertViewHolder as its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.alerts_new_list_item, parent, false);
            holder = new AlertViewHolder(activity);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageMarker);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvEvent);
            convertView.setTag(holder);
        } else {
            holder = (AlertViewHolder) convertView.getTag();
        }

        attachTouchListener(position, convertView);
        holder.iconView.setImageResource(Trip.getMarkerIcon(notification.getType()));
        // A positive count is appended after a colon, so title "X" with count 3 becomes "X: 3"; a
        // count of 0 or less leaves only the title.
        String title = notification.getTitle() +
                (notification.getCount() > 0 ? (": " + notification.getCount()) : "");
        // Walks back from the row above to the nearest Alert, which is the header of this event's
        // group.
        Alert alert = null;
        for (int i = position - 1; i >= 0; i--) {
            if (activity.alerts.get(i) instanceof Alert) {
                alert = (Alert) activity.alerts.get(i);
                break;
            }
        }

        // Events of unviewed alerts use the medium face, a black title and a red count; viewed
        // ones use the light face, a gray title and a light red count.
        if (!alert.isViewed()) {
            holder.titleView.setTypeface(mediumFont);
            Spannable tripTitleSpannable = new SpannableString(title);
            // The title span covers indexes 0 up to the title length, and the count span starts
            // one past that, so for "X: 3" the spans cover "X" and " 3".
            tripTitleSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.black)), 0, notification.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (notification.getCount() > 0) {
                tripTitleSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)), notification.getTitle().length() + 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.titleView.setText(tripTitleSpannable);
        } else {
            holder.titleView.setTypeface(lightFont);
            Spannable tripTitleSpannable = new SpannableString(title);
            tripTitleSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.gray)), 0, notification.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (notification.getCount() > 0) {
                tripTitleSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red_light)), notification.getTitle().length() + 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.titleView.setText(tripTitleSpannable);
        }
        return convertView;
    }

    /**
     * Releases the group recorded in selectedPosition; setItemPressed then resets it to -1.
     */
    public void clearSelection() {
        setItemPressed(selectedPosition, false);
    }

    /**
     * The old group is released first, so at most one group is shown as pressed.
     */
    public void selectItem(int position) {
        clearSelection();
        setItemPressed(position, true);
    }


    /**
     * Presses a whole group. It walks up from position to the group's Alert header, then down
     * through the following AlertEvent rows, and touches only visible rows.
     */
    void setItemPressed(int position, boolean pressed) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        // Starts at position itself. It stops after pressing the first row that is not an
        // AlertEvent (the header), or after row 0.
        for (int i = position + 1; i-- > 0; ) {
            // A row above the first visible one has no view, and every row above it is off screen
            // too, so the upward walk ends here.
            if (activity.alertsList.getFirstVisiblePosition() > i) {
                break;
            }
            // getChildAt takes an index relative to the first visible row, not an adapter
            // position; a row off the screen has no view.
            View itemView = activity.alertsList.getChildAt(i - activity.alertsList.getFirstVisiblePosition());
            if (itemView != null) {
                itemView.setPressed(pressed);
            }
            if (i <= 0 || !(activity.alerts.get(i) instanceof AlertEvent)) {
                break;
            }
        }
        // Goes down from the row after position and stops at the next non-AlertEvent row, which is
        // the next header, at the last visible row or at the end of the list. For rows [Alert,
        // Event, Event, Alert], pressing position 1 walks up over rows 1 and 0, then down over row
        // 2, and stops at row 3.
        for (int i = position + 1; i < getCount(); i++) {
            if (!(activity.alerts.get(i) instanceof AlertEvent) || activity.alertsList.getLastVisiblePosition() < i) {
                break;
            }
            View itemView = activity.alertsList.getChildAt(i - activity.alertsList.getFirstVisiblePosition());
            if (itemView != null) {
                itemView.setPressed(pressed);
            }
        }

        // Any release resets selectedPosition to -1, even when the position passed is not the one
        // recorded.
        if (pressed) {
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }
    }

    private void attachTouchListener(int position, View view) {
        view.setOnTouchListener(new TripItemTouchListener(this, position));
    }
}
