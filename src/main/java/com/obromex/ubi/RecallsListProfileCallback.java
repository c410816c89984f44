package com.obromex.ubi;

import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;

/**
 * Stores the vehicle and fills in its name and photo; errors leave the screen unchanged.
 */
class RecallsListProfileCallback implements c_2 {
    final RecallsListActivity activity;

    RecallsListProfileCallback(RecallsListActivity recallsListActivity) {
        activity = recallsListActivity;
    }


    @Override
    public void a(Object result) {
        showProfile((Vehicle) result);
    }

    @Override
    public void a(com.b.a.a.c.a.d_2 error) {

    }

    public void showProfile(Vehicle item) {
        activity.vehicle = item;
        ((TextView) activity.findViewById(R.id.tvName)).setText(activity.vehicle.name);
        ImageView imgPhoto = (ImageView) activity.findViewById(R.id.imagePhoto);

        // A null or empty photo URL shows the placeholder without starting an image load.
        if(activity.vehicle.photoUrl == null || activity.vehicle.photoUrl.equals("")){
            imgPhoto.setImageResource(R.drawable.person_placeholder);
        } else {
            d_2 options = new f_2().a(R.drawable.person_placeholder)
                    .b(R.drawable.person_placeholder).c(R.drawable.person_placeholder)
                    .a(true).b(true).a();
            g_2.a().a(activity.vehicle.photoUrl, imgPhoto, options);
        }
    }
}
