/*
 * Fills HomeActivity's flat vehicle list. Each row shows the name, vehicle, a status banner, the
 * last trip date, a photo, and diagnostics and alerts icons. Row content also depends on
 * activity.preferences: vehicle_id, diagnostic and the time zone keys. isoParser reads GMT server
 * timestamps, and displayFormat renders them in the preferred zone, refreshed by
 * notifyDataSetChanged. Each row caches its views in a DriverItemHolder, and its alerts button
 * gets a fresh HomeDriverAlertsClickListener on every bind.
 */
package com.obromex.ubi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Rows come straight from activity.vehicles, so call notifyDataSetChanged after changing that
 * list.
 */
class HomeDriverListAdapter extends BaseAdapter {
    /**
     * Supplies the vehicle list, preferences and resources for every row.
     */
    final HomeActivity activity;

    /**
     * Parses server timestamps. Its zone is fixed to GMT in the constructor.
     */
    SimpleDateFormat isoParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
    /**
     * Its zone is reapplied from preferences on every notifyDataSetChanged.
     */
    SimpleDateFormat displayFormat = new SimpleDateFormat(AppUtils.dateFormat, Locale.getDefault());
    Context context;
    LayoutInflater inflater;

    /**
     * The Context is used only to get the inflater.
     */
    HomeDriverListAdapter(HomeActivity activity, Context context, ArrayList drivers) {
        this.activity = activity;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TimeZone isoTimeZone = TimeZone.getTimeZone("GMT+00:00");
        isoParser.setTimeZone(isoTimeZone);
    }

    /**
     * Runs on every data change, so a time zone changed in preferences takes effect at the next
     * notify.
     */
    @Override
    public void notifyDataSetChanged() {
        // A stored zone name wins. An empty name falls back to the stored offset, then to
        // GMT+00:00. TimeZone.getTimeZone turns unknown IDs into GMT.
        String tzName = activity.preferences.getString("time_zone_name", "");
        String tzId = tzName.length() == 0 ?
                activity.preferences.getString("time_zone_offset", "GMT+00:00") : tzName;
        TimeZone displayTimeZone = TimeZone.getTimeZone(tzId);
        // The zone is set before super, so rows redrawn by this notify already use it. For
        // example, with GMT+07:00 a trip at 10:00 GMT shows as 17:00.
        displayFormat.setTimeZone(displayTimeZone);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activity.vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position past the end, but ListView only asks for
        // positions below getCount.
        return activity.vehicles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a vehicle when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        DriverItemHolder holder;
        // A new row looks its views up once and keeps them in its tag. A recycled row reuses that
        // holder.
        if (row == null) {
            // Inflated against the parent but not attached to it, because the ListView adds the
            // row itself.
            row = inflater.inflate(R.layout.home_drivers_list_item, parent, false);
            holder = new DriverItemHolder(this);
            holder.name = (TextView) row.findViewById(R.id.tvName);
            holder.vehicle = (TextView) row.findViewById(R.id.tvVehicle);
            holder.dateLabel = (TextView) row.findViewById(R.id.tvDateLabel);
            holder.date = (TextView) row.findViewById(R.id.tvDate);
            holder.inTrip = (TextView) row.findViewById(R.id.tvInTrip);
            holder.photo = (ImageView) row.findViewById(R.id.imagePhoto);
            holder.diagnosticsButton = (ImageButton) row.findViewById(R.id.imageDiagnostics);
            holder.alertsButton = (ImageButton) row.findViewById(R.id.imageAlerts);
            row.setTag(holder);
        } else {
            holder = (DriverItemHolder) row.getTag();
        }
        // The vehicle is looked up again on each bind, so a recycled row always shows the vehicle
        // at its new position.
        final Vehicle vehicle = getDriver(position);
        // "(you)" marks the vehicle whose id equals the stored vehicle_id. The default -1 applies
        // when none is stored.
        long savedVehicleId = activity.preferences.getLong("vehicle_id", -1);
        holder.name.setText(vehicle.id == savedVehicleId ? vehicle.name + " (you)" : vehicle.name);
        // The second line comes from getName(), not from the name field used on the first line.
        holder.vehicle.setText(vehicle.getName());

        // Each branch sets visibility both ways because a recycled row keeps the previous
        // vehicle's state. The unplugged notice takes precedence over the driving banner.
        if (!TextUtils.isEmpty(vehicle.unplugged)) {
            holder.inTrip.setBackgroundColor(activity.getResources().getColor(R.color.orange));
            holder.inTrip.setText(AppUtils.formatUnpluggedMessage(vehicle.unplugged));
            holder.inTrip.setVisibility(View.VISIBLE);
        } else {
            if (vehicle.isDriving()) {
                holder.inTrip.setBackgroundColor(activity.getResources().getColor(R.color.score_green_dark));
                // Upper-cased with the default locale, so a vehicle named "Van 2" shows "VAN 2 IS
                // DRIVING!".
                String driver = vehicle.name.toUpperCase(Locale.getDefault());
                holder.inTrip.setText(driver + " IS DRIVING!");
                holder.inTrip.setVisibility(View.VISIBLE);
            } else {
                holder.inTrip.setVisibility(View.GONE);
            }
        }

        // The last trip date is hidden while driving or when absent.
        if (vehicle.isDriving() || TextUtils.isEmpty(vehicle.lastTripDate)) {
            // The label is hidden along with the date, so it never stands alone.
            holder.dateLabel.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
        } else {
            holder.dateLabel.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.VISIBLE);

            // parse runs before format, so on a ParseException nothing is set until the catch
            // fills the text.
            try {
                // Both formats are instance fields shared by all rows. That works because ListView
                // calls getView on the UI thread only, and SimpleDateFormat is not thread-safe.
                holder.date.setText(displayFormat.format(isoParser.parse(vehicle.lastTripDate)));
            } catch (ParseException e) {
                // An unparseable date is shown as raw text so the recycled row never keeps an old
                // value.
                holder.date.setText(vehicle.lastTripDate);
                e.printStackTrace();
            }

        }

        // With no photo the placeholder is set directly, which also replaces the image left on a
        // recycled row.
        if (vehicle.photoUrl == null || vehicle.photoUrl.equals("")) {
            holder.photo.setImageResource(R.drawable.person_placeholder);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.person_placeholder)
                    .showImageForEmptyUri(R.drawable.person_placeholder)
                    .showImageOnFail(R.drawable.person_placeholder)
                    .cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(vehicle.photoUrl, holder.photo, options);
        }

        // Diagnostics show only when the "diagnostic" preference is on and the vehicle allows it.
        // A count of zero or below shows green.
        if (activity.preferences.getBoolean("diagnostic", false) && !vehicle.hideEngineIcon) {
            holder.diagnosticsButton.setVisibility(View.VISIBLE);
            if (vehicle.dtcCount <= 0) {
                holder.diagnosticsButton.setImageResource(R.drawable.ic_diagnostics_green);
            } else {
                holder.diagnosticsButton.setImageResource(R.drawable.ic_diagnostics_red);
            }
        } else {
            holder.diagnosticsButton.setVisibility(View.GONE);
        }

        // Zero or a negative count shows green, a positive count red.
        if (vehicle.newAlerts <= 0) {
            holder.alertsButton.setImageResource(R.drawable.ic_alerts_green);
        } else {
            holder.alertsButton.setImageResource(R.drawable.ic_alerts_red);
        }

        // The listener is replaced on every bind, so a click acts on the vehicle currently shown.
        holder.alertsButton.setOnClickListener(new HomeDriverAlertsClickListener(this, vehicle));
        return row;
    }


    /**
     * Used by getView and HomeDriverItemClickListener. It throws ClassCastException if
     * activity.vehicles holds anything other than a Vehicle.
     */
    Vehicle getDriver(int position) {
        return (Vehicle) getItem(position);
    }

}
