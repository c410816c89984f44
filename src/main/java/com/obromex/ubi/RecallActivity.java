/*
 * Shows one recall, read from a Serializable Recall in the intent, in five text views. It then
 * asks VehicleRecordLoader for the vehicle record, and RecallActivityProfileCallback receives the
 * answer. Leaving with Back plays a slide transition.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.widget.TextView;

import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Details of one factory recall, passed under "recallInfo"; a vehicle id is read from "_id" (the recalls list sends none).
 */
public class RecallActivity extends MainActivity {

    /**
     * Stays 0 when the "_id" extra is absent, and that 0 is what VehicleRecordLoader receives.
     */
    long recordId = 0;
    Recall recall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recall);
        super.onCreate(savedInstanceState);
        setActionBarTitle("Recall Notice");
        recordId = getIntent().getLongExtra("_id", 0);
        // The "recallInfo" extra is required: getSerializableExtra returns null when it is
        // missing, and the setText calls below would then throw NullPointerException.
        recall = (Recall) getIntent().getSerializableExtra("recallInfo");

        ((TextView) findViewById(R.id.tvRecallId)).setText(recall.getRecallId());
        ((TextView) findViewById(R.id.tvRecallDate)).setText(formatDate(recall.getRecallDate()));
        ((TextView) findViewById(R.id.tvDescription)).setText(recall.getDescription());
        ((TextView) findViewById(R.id.tvDefect)).setText(recall.getDefectDescription());
        ((TextView) findViewById(R.id.tvCorrectiveAction)).setText(recall.getCorrectiveAction());

        requestManager.execute(new VehicleRecordLoader(recordId), new RecallActivityProfileCallback(this));
    }

    /**
     * The server's date, e.g. "2024-08-12T00:00:00+00:00", in the user's date format; text that
     * does not parse is shown as received.
     */
    private String formatDate(String date) {
        try {
            // Parsing uses Locale.US so the fixed server pattern does not depend on the device
            // locale, while output uses AppUtils.dateFormat in the default locale. Any exception,
            // including one from a null date, returns the argument unchanged.
            return new SimpleDateFormat(AppUtils.dateFormat, Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    @Override
    protected void onResume() {
        AppUtils.trackScreen(this, "Recall Details Screen");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed has started finishing the activity, so
        // it applies to this exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
