/*
 * Builds the rows of the driver-switch list, each showing a vehicle's photo, name and an in-trip
 * marker. Rows are recycled, with their child views cached in a DriverViewHolder tag. The row for
 * the vehicle the activity currently shows gets a "CURRENT" line above the name. setDrivers swaps
 * the backing list and asks the list view to redraw.
 */
package com.obromex.ubi;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.telkomsel.R;
import com.obromex.dd.networking.model.Vehicle;

import java.util.ArrayList;

class DriverSwitchAdapter extends BaseAdapter {
    final DriverActivity activity;
    Context context;

    /**
     * An untyped list whose items are cast to Vehicle in getDriver.
     */
    ArrayList drivers;

    LayoutInflater inflater;

    DriverSwitchAdapter(final DriverActivity activity, final Context context, final ArrayList drivers) {
        this.activity = activity;
        this.context = context;
        this.drivers = drivers;
        inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public Object getItem(int pos) {
        return drivers.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    void setDrivers(final ArrayList drivers) {
        this.drivers = drivers;
        // Makes the list view call getView again, this time against the new list.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        DriverViewHolder holder;
        // A null view means a new row, so it is inflated and its lookups cached. Otherwise the
        // tagged holder is reused, so every field below is set on both branches to clear values
        // left by the previous row.
        if (v == null) {
            v = inflater.inflate(R.layout.switch_driver_item, parent, false);
            holder = new DriverViewHolder(this);
            holder.photoView = (ImageView) v.findViewById(R.id.imagePhoto);
            holder.nameView = (TextView) v.findViewById(R.id.tvName);
            holder.inTripView = v.findViewById(R.id.tvInTrip);
            v.setTag(holder);
        } else {
            holder = (DriverViewHolder) v.getTag();
        }

        final Vehicle driver = getDriver(position);


        PreferenceManager.getDefaultSharedPreferences(activity);
        if (activity.vehicle.id == driver.id) {
            Spannable spannable = new SpannableString(Html.fromHtml("<font size=\"10px\" color=\"#3c454f\" face=\"fonts/EncodeSansNormal-600-SemiBold.ttf\">CURRENT</font><br>" + driver.name));
            // Html.fromHtml turns the break into a newline right after "CURRENT", so characters 0
            // to 7 cover just that word, which is drawn at 95% size.
            spannable.setSpan(new RelativeSizeSpan(0.95f), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
            holder.nameView.setText(spannable);
        } else {
            holder.nameView.setText(driver.name);
        }

        // A null or empty URL shows the placeholder at once. Otherwise the placeholder shows while
        // loading, for an empty URI or on failure, and the image is cached in memory and on disk.
        if (driver.photoUrl != null && !driver.photoUrl.equals("")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.person_placeholder).showImageForEmptyUri(R.drawable.person_placeholder).showImageOnFail(R.drawable.person_placeholder).cacheInMemory(true).cacheOnDisk(true).build();

            ImageLoader.getInstance().displayImage(driver.photoUrl, holder.photoView, options);

        } else {
            holder.photoView.setImageResource(R.drawable.person_placeholder);
        }

        if (driver.isDriving()) {
            holder.inTripView.setVisibility(View.VISIBLE);
        } else {
            holder.inTripView.setVisibility(View.GONE);
        }

        return v;
    }

    Vehicle getDriver(int position) {
        // Throws ClassCastException if the list holds anything other than Vehicle objects.
        return (Vehicle) getItem(position);
    }
}
