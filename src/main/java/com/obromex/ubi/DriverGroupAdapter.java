/*
 * Backs the home screen's expandable list: each group is a vehicle group, and its children are the
 * vehicles mapped to it in childrenByGroup, keyed by the group object taken from groups. Group
 * headers show name, driver count and group color; child rows show driver name, vehicle, a status
 * badge, last trip date, photo, diagnostics and alert icons, and get click listeners. Trip dates
 * are parsed from the server in UTC and shown in the user's time zone, which notifyDataSetChanged
 * reloads from preferences before each list refresh.
 */
package com.obromex.ubi;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.model.VehicleGroup;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

class DriverGroupAdapter extends BaseExpandableListAdapter {
	final HomeActivity activity;
	/**
	 * Matches timestamps of the form yyyy-MM-ddTHH:mm:ss followed by a zone offset; its zone is
	 * set to UTC in the constructor.
	 */
	SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
	/**
	 * Its time zone is set from preferences in notifyDataSetChanged, so dates bound before the
	 * first call use the default zone.
	 */
	SimpleDateFormat displayFormat = new SimpleDateFormat(AppUtils.dateFormat, Locale.getDefault());

    private Context context;
    /**
     * Group keys in display order; the same objects are looked up in childrenByGroup, so every
     * group needs an entry there for counts and child lookups to work.
     */
    private List groups;
    private HashMap childrenByGroup;
    LayoutInflater inflater;

    public DriverGroupAdapter(HomeActivity activity, Context context, List groups, HashMap childrenByGroup) {
        this.activity = activity;
        this.context = context;
        this.groups = groups;
        this.childrenByGroup = childrenByGroup;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Server timestamps are parsed as UTC
		TimeZone tz = TimeZone.getTimeZone("GMT+00:00");
		isoFormat.setTimeZone(tz);
	}

    public Object getChild(int group, int position) {
        return getChildAt(group, position);
    }

    public long getChildId(int group, int position) {
        return position;
    }

    public int getChildrenCount(int group) {
        return ((List) childrenByGroup.get(groups.get(group))).size();
    }

    public View getChildView(final int group, final int position, boolean isLastChild, View convertView, final ViewGroup parent) {
        // Views are recycled through a holder stored as the view tag, so findViewById runs only
        // when a row is first inflated.
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_drivers_list_group_item, parent, false);

            holder = new ItemViewHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.vehicle = (TextView) convertView.findViewById(R.id.tvVehicle);
            holder.dateLabel = (TextView) convertView.findViewById(R.id.tvDateLabel);
            holder.date = (TextView) convertView.findViewById(R.id.tvDate);
            holder.inTrip = (TextView)convertView.findViewById(R.id.tvInTrip);
            holder.photo = (ImageView) convertView.findViewById(R.id.imagePhoto);
            holder.diagnosticsButton = (ImageButton) convertView.findViewById(R.id.imageDiagnostics);
            holder.alertsButton = (ImageButton) convertView.findViewById(R.id.imageAlerts);
            holder.row = convertView.findViewById(R.id.groupColor);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

		final Vehicle driver = getChildAt(group, position);
		// A driver whose id matches the stored vehicle_id gets " (you)" after the name; -1 is the
		// default when nothing is stored.
		long selectedId = activity.preferences.getLong("vehicle_id", -1);

		holder.row.setBackgroundColor(getGroupAt(group).getColor());
		holder.name.setText(driver.id == selectedId ? driver.name + " (you)" : driver.name);
        holder.vehicle.setText(driver.getName());
        // Badge priority: an unplugged message wins over the driving notice, and with neither the
        // badge is hidden.
        if(!TextUtils.isEmpty(driver.unplugged)){
            holder.inTrip.setBackgroundColor(activity.getResources().getColor(R.color.orange));
            holder.inTrip.setText(AppUtils.formatUnpluggedMessage(driver.unplugged));
            holder.inTrip.setVisibility(View.VISIBLE);
        } else if (driver.isDriving()) {
			holder.inTrip.setBackgroundColor(activity.getResources().getColor(R.color.score_green_dark));
			holder.inTrip.setText(driver.name.toUpperCase(Locale.getDefault()) + " IS DRIVING!");
			holder.inTrip.setVisibility(View.VISIBLE);
		} else {
			holder.inTrip.setVisibility(View.GONE);
		}

        // The last trip date shows only while not driving; an unparsable value falls back to the
        // raw server string.
        if (!driver.isDriving() && !TextUtils.isEmpty(driver.lastTripDate)) {
            holder.dateLabel.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.VISIBLE);
            try {
                Date date = isoFormat.parse(driver.lastTripDate);
                holder.date.setText(displayFormat.format(date));
            } catch (ParseException e) {
                holder.date.setText(driver.lastTripDate);
                e.printStackTrace();
            }
        } else {
            holder.dateLabel.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);
        }
        // Null and empty photo URLs show the placeholder directly; otherwise the image loader
        // shows it while loading and on failure, caching in memory and on disk.
        if (driver.photoUrl != null && !driver.photoUrl.equals("")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.person_placeholder)
                    .showImageForEmptyUri(R.drawable.person_placeholder)
                    .showImageOnFail(R.drawable.person_placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(driver.photoUrl, holder.photo, options);
        } else {
            holder.photo.setImageResource(R.drawable.person_placeholder);
        }
        // The diagnostics icon appears only when the diagnostic preference is on and the vehicle
        // does not hide it; it turns red once dtcCount is above zero.
        if (activity.preferences.getBoolean("diagnostic", false) && !driver.hideEngineIcon) {
            holder.diagnosticsButton.setVisibility(View.VISIBLE);
            if (driver.dtcCount <= 0) {
                holder.diagnosticsButton.setImageResource(R.drawable.ic_diagnostics_green);
            } else {
                holder.diagnosticsButton.setImageResource(R.drawable.ic_diagnostics_red);
            }
        } else {
            holder.diagnosticsButton.setVisibility(View.GONE);
        }
        // The alert icon turns red when newAlerts is above zero, green for zero or less.
        if (driver.newAlerts <= 0) {
            holder.alertsButton.setImageResource(R.drawable.ic_alerts_green);
        } else {
            holder.alertsButton.setImageResource(R.drawable.ic_alerts_red);
        }
        // Listeners are set on every bind, since a recycled row would otherwise still point at the
        // driver it showed before.
        holder.alertsButton.setOnClickListener(new DriverGroupAlertsClickListener(this, driver));
        convertView.setOnClickListener(new DriverClickListener(this, driver, group));
        return convertView;
    }

    public long getGroupId(int group) {
        return group;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LabelViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_drivers_list_group_header, parent, false);

            holder = new LabelViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tvSubtitle);

            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder)convertView.getTag();
        }

		// Text defaults to black and turns white on headers that AppUtils.isLightColor judges
		// dark.
		int color = Color.BLACK;

		VehicleGroup group = getGroupAt(groupPosition);

		holder.title.setText(group.getName());
		// Counts the group's children, so 3 vehicles give "3 drivers".
		holder.subtitle.setText(((List)childrenByGroup.get(groups.get(groupPosition))).size() + " drivers");

		((View)holder.title.getParent()).setBackgroundColor(group.getColor());

		// Header text switches to white depending on the group color
		if (!AppUtils.isLightColor(group.getColor()))
		{
			color = Color.WHITE;
		}

		holder.title.setTextColor(color);
		holder.subtitle.setTextColor(color);

        return convertView;
    }

    public Object getGroup(int group) {
        return getGroupAt(group);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public boolean hasStableIds() {

        return false;
    }

	public void notifyDataSetChanged() {
		// The display zone comes from time_zone_name, falling back to time_zone_offset and then to
		// GMT+00:00; an ID TimeZone does not recognise yields GMT.
		String tz = activity.preferences.getString("time_zone_name", "");

		if (tz.length() == 0) tz = activity.preferences.getString("time_zone_offset", "GMT+00:00");

		TimeZone timeZone = TimeZone.getTimeZone(tz);

		displayFormat.setTimeZone(timeZone);

		// The zone is set before the super call so rows rebuilt by the list already use it.
		super.notifyDataSetChanged();
	}

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Row taps go through the click listener set in getChildView, not child selection.
        return false;
    }

	public Vehicle getChildAt(int group, int position)
	{
		// Casts raw list entries, so childrenByGroup must map each group to a List of Vehicle.
		return (Vehicle)((List)childrenByGroup.get(groups.get(group))).get(position);
	}

	public VehicleGroup getGroupAt(int group)
	{
		return (VehicleGroup)groups.get(group);
	}
}
