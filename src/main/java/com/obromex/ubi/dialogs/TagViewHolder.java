/*
 * Caches one swipe row's text, delete and tick views so fillValues can bind them without looking
 * them up.
 */
package com.obromex.ubi.dialogs;

import android.widget.ImageView;
import android.widget.TextView;

class TagViewHolder {
    public TextView tagText;
    public TextView deleteButton;
    public ImageView tickIcon;
    final TripTagListDialog fragment;
    
    TagViewHolder(TripTagListDialog fragment) {
       this.fragment = fragment;
    }
}
