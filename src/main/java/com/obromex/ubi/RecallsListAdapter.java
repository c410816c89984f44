/*
 * Backs the recall list of RecallsListActivity. Its recalls list mixes Recall entries with other
 * objects, which are drawn as a history header. generateView inflates a layout for each type and
 * attaches a RecallViewHolder to recall rows, then fillValues binds the row. A recall row can be
 * swiped to reveal a delete button unless its VIN is "history", and tapping the content opens the
 * recall's details.
 */
package com.obromex.ubi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.obromex.telkomsel.R;

class RecallsListAdapter extends BaseSwipeAdapter {

    final RecallsListActivity recallsActivity;
    LayoutInflater inflater;
    final int viewTypeItem;
    final int viewTypeHeader;

    public RecallsListAdapter(RecallsListActivity recallsActivity) {
        super();
        this.recallsActivity = recallsActivity;
        // View type values have to lie in 0 to getViewTypeCount() minus 1, which here is 0 and 1.
        viewTypeItem = 0;
        viewTypeHeader = 1;
        inflater = (LayoutInflater) recallsActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.lSwipe;
    }

    @Override
    public int getCount() {
        return recallsActivity.recalls.size();
    }

    @Override
    public Object getItem(int position) {
        return recallsActivity.recalls.get(position);
    }

    @Override
    public int getViewTypeCount(){
        return 2;
    }

    @Override
    public int getItemViewType(int position){
        // Anything that is not a Recall counts as a header.
        return (recallsActivity.recalls.get(position) instanceof Recall) ? viewTypeItem : viewTypeHeader;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void fillValues(final int position, final View convertView) {
        // Headers have no holder and no data to bind.
        if (getItemViewType(position)==viewTypeHeader){
            bindHeader(position, convertView);
        } else {
            bindItem(position, convertView);
        }

    }

    private View bindHeader(final int position, final View view) {
        return view;
    }

    private void bindItem(final int position, final View view) {
        final Recall recall = (Recall)recallsActivity.recalls.get(position);
        final RecallViewHolder holder = (RecallViewHolder) view.getTag();
        holder.codeText.setText(recall.getRecallId());
        holder.descriptionText.setText(recall.getDescription());
        // A "history" VIN turns swiping off, so those rows cannot reach the delete button.
        if (recall.getVin().equals("history")){
            holder.swipeLayout.setSwipeEnabled(false);
        } else {
            holder.swipeLayout.setSwipeEnabled(true);
        }

        // Listeners are attached again on every bind, so each one captures the recall that is now
        // at this position.
        holder.container.setOnClickListener(new RecallItemClickListener(this, recall));

        holder.deleteButton.setOnClickListener(new RecallDeleteClickListener(this, holder, recall));
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View result;
        if (getItemViewType(position)==viewTypeHeader){
            // Header rows get no tag; the type check in fillValues keeps bindItem from ever
            // running on them.
            result = inflater.inflate(R.layout.recall_list_header_history, parent, false);
        } else {
            result = inflater.inflate(R.layout.recall_list_item, parent, false);
            RecallViewHolder holder = new RecallViewHolder(recallsActivity);
            holder.container = result.findViewById(R.id.lContent);
            holder.codeText = (TextView) result.findViewById(R.id.tvCode);
            holder.descriptionText = (TextView) result.findViewById(R.id.tvDescription);
            holder.deleteButton = (Button) result.findViewById(R.id.btnDelete);
            holder.swipeLayout = (SwipeLayout) result.findViewById(R.id.lSwipe);
            result.setTag(holder);
        }
        return result;
    }

}
