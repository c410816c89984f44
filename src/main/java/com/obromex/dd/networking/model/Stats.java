/*
 * Turns one JSON score reply into a Stats object whose public fields callers read directly.
 * parseStats is the only code that fills them. It walks the reply section by section: graph,
 * percentages, profile figures, education types, pie charts, then circles. A section whose key is
 * absent leaves its field empty instead of failing. Inside a pie chart or circle entry, though,
 * the arrays are read strictly, so a malformed entry throws and no Stats is returned.
 */
package com.obromex.dd.networking.model;

import android.graphics.Color;

import com.obromex.ubi.ScoreCircle;
import com.obromex.ubi.ScorePiechart;
import com.obromex.ubi.model.TextRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One vehicle's score: monthly graph, percentages per behaviour, profile info, education types,
 * pie charts and circles, in the shapes the score tables store.
 */
public class Stats {
    /**
     * Sized to the score_graph array, so it has length 0 when that key is absent; it is never null
     * once parseStats has run.
     */
    public ScoreGraphEntry[] scoreGraph;
    /**
     * Insertion-ordered, so iteration follows the order in which keys() yielded the percentage
     * keys.
     */
    public LinkedHashMap<String, Integer> scorePercentages = new LinkedHashMap<String, Integer>();
    public String profileDate;
    public String startDate;
    public float profileDrivingMiles;
    public float estimatedAnnualDriving;
    public TextRecord education = new TextRecord();
    public ArrayList<ScorePiechart> piecharts = new ArrayList<ScorePiechart>();
    /**
     * Maps each tab name to its list of circles, in the order the circles object's keys were
     * iterated.
     */
    public LinkedHashMap<String, ArrayList<ScoreCircle>> circles = new LinkedHashMap<String, ArrayList<ScoreCircle>>();

    /**
     * Returns this same instance, not a copy.
     */
    public Stats getData() {
        return this;
    }

    /**
     * The body must be a JSON object, or the constructor throws JSONException before any field is
     * set.
     */
    public static Stats parseStats(String body, long since) throws JSONException {
        JSONObject json = new JSONObject(body);
        Stats stats = new Stats();

        JSONArray jGraph = json.optJSONArray("score_graph");
        // jGraph is null when score_graph is absent or not an array; the zero-length array then
        // keeps the loop below from ever touching it.
        stats.scoreGraph = new ScoreGraphEntry[jGraph == null ? 0 : jGraph.length()];
        for (int i = 0; i < stats.scoreGraph.length; i++) {
            JSONObject jEntry = jGraph.getJSONObject(i);
            // A missing month or score reads as 0 and a missing grade as "" through the opt
            // getters, so a sparse entry still yields an object.
            stats.scoreGraph[i] = new ScoreGraphEntry(jEntry.optInt("month"), jEntry.optInt("score"), jEntry.optString("grade"));
        }

        JSONObject jPercentages = json.optJSONObject("score_percentage");
        if (jPercentages != null) {
            Iterator<String> keys = jPercentages.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A value that is not a number becomes 0 through optInt rather than throwing.
                stats.scorePercentages.put(key, jPercentages.optInt(key));
            }
        }

        stats.profileDate = json.optString("profile_date");
        stats.startDate = json.optString("start_date");
        // Absent or non-numeric values give 0, which is then narrowed to float; for example
        // 12345.678 keeps only float precision.
        stats.profileDrivingMiles = (float) json.optDouble("profile_driving_miles", 0);
        stats.estimatedAnnualDriving = (float) json.optDouble("estimated_annual_driving", 0);

        // The seven *_education_type strings are packed into the TextRecord's generic slots,
        // aggression into status, anticipation into note and so on down to title into extra; any
        // reader must use the same pairing.
        stats.education.setStatus(json.optString("score_aggression_education_type"));
        stats.education.setNote(json.optString("score_anticipation_education_type"));
        stats.education.setDetail(json.optString("score_completeness_education_type"));
        stats.education.setReference(json.optString("score_consistency_education_type"));
        stats.education.setLabel(json.optString("score_pace_education_type"));
        stats.education.setCode(json.optString("score_smoothness_education_type"));
        stats.education.setExtra(json.optString("score_title_education_type"));

        JSONArray jPiecharts = json.optJSONArray("piecharts");
        // The null check sits in the loop condition, so an absent piecharts key simply skips the
        // loop.
        for (int i = 0; jPiecharts != null && i < jPiecharts.length(); i++) {
            JSONObject jPiechart = jPiecharts.getJSONObject(i);
            ScorePiechart piechart = new ScorePiechart();
            piechart.tab = jPiechart.optString("tab");
            // values, titles and colors are required, because getJSONArray throws when a key is
            // absent; subtitles is optional.
            JSONArray jValues = jPiechart.getJSONArray("values");
            JSONArray jTitles = jPiechart.getJSONArray("titles");
            JSONArray jSubtitles = jPiechart.optJSONArray("subtitles");
            JSONArray jColors = jPiechart.getJSONArray("colors");
            // Every array is sized by values. A titles or colors array shorter than values throws
            // on getString, and extra entries beyond values' length are ignored.
            piechart.values = new double[jValues.length()];
            piechart.titles = new String[jValues.length()];
            // subtitles stays null when the chart has none, so code that reads it must check for
            // null before indexing.
            piechart.subtitles = jSubtitles == null ? null : new String[jValues.length()];
            piechart.colors = new int[jValues.length()];
            for (int j = 0; j < jValues.length(); j++) {
                piechart.values[j] = jValues.getDouble(j);
                piechart.titles[j] = jTitles.getString(j);
                if (jSubtitles != null) piechart.subtitles[j] = jSubtitles.getString(j);
                // Color.parseColor throws IllegalArgumentException for text it cannot read, which
                // is not a JSONException and so leaves parseStats as is.
                piechart.colors[j] = Color.parseColor(jColors.getString(j));
            }
            stats.piecharts.add(piechart);
        }

        JSONObject jCircles = json.optJSONObject("circles");
        if (jCircles != null) {
            Iterator<String> tabs = jCircles.keys();
            while (tabs.hasNext()) {
                String tab = tabs.next();
                // Each tab must map to an array, or getJSONArray throws.
                JSONArray jSections = jCircles.getJSONArray(tab);
                ArrayList<ScoreCircle> sections = new ArrayList<ScoreCircle>();
                for (int i = 0; i < jSections.length(); i++) {
                    JSONObject jSection = jSections.getJSONObject(i);
                    ScoreCircle circle = new ScoreCircle();
                    circle.section = jSection.optString("section");
                    JSONArray jValues = jSection.getJSONArray("values");
                    JSONArray jDistances = jSection.getJSONArray("distances");
                    // Both arrays are sized by values, so distances needs at least as many
                    // entries; values [80,90] with distances [1.5] throws at index 1.
                    circle.values = new int[jValues.length()];
                    circle.distances = new double[jValues.length()];
                    for (int j = 0; j < jValues.length(); j++) {
                        circle.values[j] = jValues.getInt(j);
                        circle.distances[j] = jDistances.getDouble(j);
                    }
                    sections.add(circle);
                }
                stats.circles.put(tab, sections);
            }
        }
        return stats;
    }
}
