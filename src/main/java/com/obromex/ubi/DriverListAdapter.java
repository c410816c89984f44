/*
 * Binds each row of the driver list to one Vehicle: an unplugged or hidden in-trip badge, the
 * names, the last trip date reformatted for display, and the driver photo. Row count and items are
 * read from setupActivity.drivers on every call rather than held here. Replacing that list and
 * calling notifyDataSetChanged, as DriverSetupCallback does, is therefore enough to refresh the
 * rows.
 */
package com.obromex.ubi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

/**
 * Adapter to populate a ListView containing
 * {@code Vehicle} objects.
 */
class DriverListAdapter extends BaseAdapter {
	
	final DriverSetupActivity setupActivity;
	
	/**
	 * isoParser reads lastTripDate from the server's timestamp text, and dateFormat writes it out
	 * again in the shared AppUtils.dateFormat pattern. Both use the device locale.
	 */
	SimpleDateFormat isoParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
	SimpleDateFormat dateFormat = new SimpleDateFormat(AppUtils.dateFormat, Locale.getDefault());
	
    Context context;
    LayoutInflater inflater;
    
    DriverListAdapter(DriverSetupActivity activity, Context context, ArrayList<Vehicle> drivers) {
    	setupActivity = activity;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return setupActivity.drivers.size();
    }

    @Override
    public Object getItem(int position) {
        return setupActivity.drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position serves as the row id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A row is inflated only when there is no recycled view. Every field below is set on each
        // call, so a reused row shows no stale data.
        if (convertView == null) {
            v = inflater.inflate(R.layout.home_drivers_list_item, parent, false);
        }
        
        final Vehicle driver = getDriver(position);
        
        // A non-empty unplugged shows the red unplugged badge. Otherwise the badge is hidden and
        // reset to the green in-trip look, so a recycled row does not keep red styling.
        if(!TextUtils.isEmpty(driver.unplugged)){
			((TextView)v.findViewById(R.id.tvInTrip)).
			setBackgroundColor(setupActivity.getResources().getColor(R.color.red));
			((TextView)v.findViewById(R.id.tvInTrip)).
			setText(String.format(setupActivity.getResources().getString(R.string.unplugged), driver.unplugged));
			((TextView)v.findViewById(R.id.tvInTrip)).setVisibility(View.VISIBLE);
		} else{
			((TextView)v.findViewById(R.id.tvInTrip)).setVisibility(View.GONE);
			((TextView)v.findViewById(R.id.tvInTrip)).
			setBackgroundColor(setupActivity.getResources().getColor(R.color.score_green_dark));
			((TextView)v.findViewById(R.id.tvInTrip)).setText(setupActivity.getResources().getString(R.string.in_trip));
		}
        
        ((TextView)v.findViewById(R.id.tvName)).setText(driver.name);
        ((TextView)v.findViewById(R.id.tvVehicle)).setText(driver.getName());

		// If lastTripDate does not parse, the raw string is shown instead, so the row still has a
		// date.
		try {
			((TextView)v.findViewById(R.id.tvDate)).setText(dateFormat.format(isoParser.parse(driver.lastTripDate)));
		} catch (ParseException e) {
			((TextView)v.findViewById(R.id.tvDate)).setText(driver.lastTripDate);
			e.printStackTrace();
		}
		
		ImageView imageView = (ImageView) v.findViewById(R.id.imagePhoto);
		// A null or empty photoUrl sets the placeholder directly, which also clears a photo left
		// in a recycled row. Otherwise the same placeholder shows while loading, for an empty URI
		// and on failure, and loaded photos are cached in memory and on disk.
		if (driver.photoUrl != null &&  !driver.photoUrl.equals("")) {
			DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.person_placeholder)
				.showImageForEmptyUri(R.drawable.person_placeholder).showImageOnFail(R.drawable.person_placeholder).cacheInMemory(true).cacheOnDisk(true).build();
			ImageLoader.getInstance().displayImage(driver.photoUrl, imageView, displayOptions);
		} else {
			imageView.setImageResource(R.drawable.person_placeholder);
		}
		
        // The diagnostics and alert icons are hidden for every row of this list.
        v.findViewById(R.id.imageDiagnostics).setVisibility(View.GONE);
        v.findViewById(R.id.imageAlerts).setVisibility(View.GONE);

        return v;
    }
	
	Vehicle getDriver(int position) {
		return (Vehicle)getItem(position);
	}
}
