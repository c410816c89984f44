/*
 * Array adapter for ProfileFragment's drop-down lists that restyles every row it gets back from
 * ArrayAdapter. Both the closed view and each drop-down row get the same light font from the app's
 * assets, a fixed text colour and a 20sp text size. Both overrides cast the row to TextView, so
 * the resource passed in must inflate to a TextView. Both also need the owning fragment to be
 * attached to an activity, because the font is loaded through that activity's assets.
 */
package com.obromex.ubi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class FontArrayAdapter<T> extends ArrayAdapter<T> {
    final ProfileFragment owner;

    public FontArrayAdapter(ProfileFragment fragment, Context context, int resource, List<T> items) {
        super(context, resource, items);
        this.owner = fragment;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        convertView = super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView)convertView;
        textView.setTypeface(Typeface.createFromAsset(owner.getActivity().getAssets(), "fonts/EncodeSansNormal-300-Light.ttf"));
        textView.setTextColor(Color.parseColor("#697078"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        TextView textView = (TextView)convertView;
        textView.setTypeface(Typeface.createFromAsset(owner.getActivity().getAssets(), "fonts/EncodeSansNormal-300-Light.ttf"));
        textView.setTextColor(Color.parseColor("#697078"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        return convertView;
    }
}
