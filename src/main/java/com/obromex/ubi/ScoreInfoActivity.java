/*
 * Lists the six behaviour rows from the score_info_rows string array and starts
 * ScoreEducationLoader, whose answer goes to ScoreInfoCallback. ScoreInfoItemClickListener turns a
 * tapped position into the text to open, so its position mapping and the array order must stay in
 * step.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obromex.dd.loaders.ScoreEducationLoader;
import com.obromex.telkomsel.R;
import com.obromex.ubi.model.TextRecord;

/**
 * The six score behaviours; a row opens the education text named in the stored score education
 * record.
 */
public class ScoreInfoActivity extends MainActivity {

    /**
     * Empty until ScoreEducationLoader answers, so an early tap opens nothing.
     */
    TextRecord scoreInfo = new TextRecord();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_score_info);
        super.onCreate(savedInstanceState);
        setActionBarTitle("BEHAVIORS");

        // Row order follows ScoreInfoItemClickListener's positions 0 to 5.
        ListView listView = (ListView) findViewById(R.id.listScoreInfo);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.score_info_rows)));
        listView.setOnItemClickListener(new ScoreInfoItemClickListener(this));

        // The loader starts after the list is wired, so rows are tappable before the record
        // arrives.
        requestManager.execute(new ScoreEducationLoader(), new ScoreInfoCallback(this));
    }
}
