/*
 * Renders each VehicleHealthItem as a list row: the title in the item's color, optional
 * description and action lines, and an icon. Rows are recycled through a ViewHolder kept in the
 * view's tag. For the vehicle-information item, the icon is loaded from the vehicle's imageUrl by
 * the image loader, with the standard icon as placeholder. Every other item uses its own icon
 * resource, and a finished image load makes the list redraw.
 */
package com.obromex.ubi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.dd.networking.model.AlertType;
import com.obromex.dd.networking.model.VehicleHealthItem;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.util.List;

class VehicleHealthAdapter extends ArrayAdapter {
	
	final VehicleHealthFragment fragment;
	final LayoutInflater inflater; 
	
	VehicleHealthAdapter(VehicleHealthFragment f, Context context, int textViewResourceId, List objects, LayoutInflater inflater) {
		super(context, textViewResourceId, objects);
		
		this.fragment = f;
		this.inflater = inflater;
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so a new row is inflated and its child
        // views are looked up once. Later calls reuse the holder stored in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.vehicle_health_list_item, null, false);
            holder = new ViewHolder(fragment);
            holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
            holder.subtitleView = (TextView) view.findViewById(R.id.tvSubTitle);
            holder.detailView = (TextView) view.findViewById(R.id.tvSubTitle2);
            holder.iconView = (ImageView) view.findViewById(R.id.imageIcon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        VehicleHealthItem item = (VehicleHealthItem) getItem(pos);
        holder.titleView.setText(item.getTitle());
        holder.titleView.setTextColor(fragment.getResources().getColor(item.getColor()));
        // Visibility is set in both branches because a recycled row may still carry the state of
        // the item it showed last.
        if (AppUtils.isEmptyOrNull(item.getDescription())) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(item.getDescription());
        }

        if (AppUtils.isEmptyOrNull(item.getAction())) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
            // The action text is split on single spaces and styled with allCaps true, so each
            // numeric word gets the semibold font and the others get the light font.
            holder.detailView.setText(fragment.buildStyledText(item.getAction().split(" "), true));
            holder.detailView.setTextColor(fragment.getResources().getColor(item.getColor()));
        }

		// download and display image from url
        if (item.getType() == AlertType.VEHICLE_INFORMATION && !TextUtils.isEmpty(fragment.driver.imageUrl)) {
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            DisplayImageOptions options = optionsBuilder
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.ic_vh_vehicle_information)
                    .showImageOnFail(R.drawable.ic_vh_vehicle_information)
                    .showImageOnLoading(R.drawable.ic_vh_vehicle_information)
                    .build();
            ImageLoader.getInstance().displayImage(fragment.driver.imageUrl, holder.iconView, options, new ImageLoadListener(this));
        } else {
            holder.iconView.setImageResource(item.getIcon());
        }

		return view;
	}
	
}
