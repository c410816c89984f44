/*
 * Reads every score_circles row for the driver id in the intent and groups the cursor row
 * positions by tab, then by section, in insertion-ordered maps. A second pass moves the cursor to
 * those positions to fill one ScoreCircle per section. Each tab's section list then goes to a new
 * PagerHost placed in the lCards layout. The cursor stays open across both passes and is closed
 * only afterwards, and the database is released last.
 */
package com.obromex.ubi;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.obromex.telkomsel.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Score circles of one driver (extra "_id"), opened from the Behaviors button: one flipping card
 * (PagerHost) per tab of the score_circles table, with a page per section.
 */
public class ScoreCirclesActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_score_circles);
        super.onCreate(savedInstanceState);
        setActionBarTitle("BEHAVIORS");

        // Rows come in stored order, so tabs and sections keep the order the server sent them in.
        Cursor cursor = dbHelper.openDatabase().query("score_circles", new String[] {"tab", "section", "value", "distance"},
                "vehicle_id = ?", new String[] {String.valueOf(getIntent().getLongExtra("_id", 0))}, null, null, "_id");
        // Only cursor positions are stored, not values, so the second pass must read columns 2 and
        // 3 again with moveToPosition.
        LinkedHashMap<String, LinkedHashMap<String, ArrayList<Integer>>> tabs = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<Integer>>>();
        while (cursor.moveToNext()) {
            if (!tabs.containsKey(cursor.getString(0))) {
                tabs.put(cursor.getString(0), new LinkedHashMap<String, ArrayList<Integer>>());
            }
            if (!tabs.get(cursor.getString(0)).containsKey(cursor.getString(1))) {
                tabs.get(cursor.getString(0)).put(cursor.getString(1), new ArrayList<Integer>());
            }
            // Example: rows (T, S, 80), (T, S, 90) and (T, R, 70) give T → {S: [0, 1], R: [2]}. S
            // then gets values [80, 90] and R gets [70].
            tabs.get(cursor.getString(0)).get(cursor.getString(1)).add(cursor.getPosition());
        }

        LinearLayout cards = (LinearLayout) findViewById(R.id.lCards);
        for (Map.Entry<String, LinkedHashMap<String, ArrayList<Integer>>> tab : tabs.entrySet()) {
            ArrayList<ScoreCircle> sections = new ArrayList<ScoreCircle>();
            for (Map.Entry<String, ArrayList<Integer>> rows : tab.getValue().entrySet()) {
                ScoreCircle section = new ScoreCircle();
                section.section = rows.getKey();
                // values and distances share index i, so each value is paired with the distance
                // from the same row.
                section.values = new int[rows.getValue().size()];
                section.distances = new double[rows.getValue().size()];
                for (int i = 0; i < section.values.length; i++) {
                    cursor.moveToPosition(rows.getValue().get(i));
                    section.values[i] = cursor.getInt(2);
                    section.distances[i] = cursor.getDouble(3);
                }
                sections.add(section);
            }
            // The PagerHost instance is not kept; the cards layout is passed in, and the card is
            // placed there.
            new PagerHost(this, cards, tab.getKey(), sections);
        }
        // Closing must wait until after the loop, because the second pass still moves the cursor;
        // releaseDatabase pairs with the openDatabase above.
        cursor.close();
        dbHelper.releaseDatabase();
    }
}
