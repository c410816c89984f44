/*
 * Feeds the DTC list from the activity's items list, where Dtc objects become code rows and every
 * other entry becomes a section header. getItemViewType picks the kind of row, and getView sends
 * it to the header builder or the item builder. Each builder reuses recycled views through a tag
 * holder. Rows are display-only.
 */
package com.obromex.ubi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obromex.dd.networking.model.Dtc;
import com.obromex.dd.networking.model.HistoryMode;
import com.obromex.telkomsel.R;

class DtcListAdapter extends BaseAdapter {
    final DTCActivity activity;
    Context context;
    LayoutInflater inflater;
    /**
     * These values match what getItemViewType returns: 1 for headers and 0 for DTC rows.
     */
    final int headerViewType = 1;
    final int itemViewType = 0;

    DtcListAdapter(DTCActivity activity, Context context) {
        this.activity = activity;

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The activity's list is read live, so changes to it appear after notifyDataSetChanged.
        return activity.items.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.items.get(i);
    }

    @Override
    public int getViewTypeCount() {
        // The count must cover both values from getItemViewType, because ListView recycles a row
        // only into a row of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof Dtc) return 0;
        else return 1;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when items move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (getItemViewType(i) == 1) return getHeaderView(i, view, viewGroup);
        return getItemView(i, view, viewGroup);
    }

    @Override
    public boolean isEnabled(int position) {
        // This is false for every position, so no header or DTC row can be clicked or selected.
        return false;
    }

    private View getHeaderView(int i, View view, ViewGroup viewGroup) {
        DtcHeaderHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.dtc_list_header, viewGroup, false);
            holder = new DtcHeaderHolder(this);
            holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
            holder.headerContainer = (LinearLayout) view.findViewById(R.id.dtc_header);
            view.setTag(holder);
        } else {
            // The view type guarantees the recycled view came from this same branch, so its tag is
            // a DtcHeaderHolder.
            holder = (DtcHeaderHolder) view.getTag();
        }

        // Only HistoryMode.CURRENT gets the current title on red. Any other header value shows as
        // historic on blue.
        if (getItem(i) == HistoryMode.CURRENT) {
            holder.titleView.setText(activity.getResources().getString(R.string.dtc_current));
            holder.headerContainer.setBackgroundColor(activity.getResources().getColor(R.color.red_dtc));
        } else {
            holder.titleView.setText(activity.getResources().getString(R.string.dtc_historic));
            holder.headerContainer.setBackgroundColor(activity.getResources().getColor(R.color.blue));
        }
        return view;
    }

    private View getItemView(int i, View view, ViewGroup viewGroup) {
        DtcItemHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.dtc_list_item, viewGroup, false);
            holder = new DtcItemHolder(this);
            holder.codeView = (TextView) view.findViewById(R.id.tvCode);
            holder.descriptionView = (TextView) view.findViewById(R.id.tvDescription);
            view.setTag(holder);
        } else {
            holder = (DtcItemHolder) view.getTag();
        }

        Dtc dtc = (Dtc) getItem(i);
        holder.codeView.setText(dtc.getCode());
        // The code's color follows the DTC's own mode: red for CURRENT, gray for anything else.
        holder.codeView.setTextColor(activity.getResources().getColor(dtc.getHistoryMode() == HistoryMode.CURRENT ? R.color.red_dtc : R.color.gray_dtc));
        holder.descriptionView.setText(dtc.getDescription());
        return view;
    }
}
