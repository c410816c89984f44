/*
 * Builds one card and adds it to parent: an inflated card with a centred title, a row of section
 * buttons above a row of hidden dots, and a panel holding the values and distances texts. Each
 * button gets an ExpandablePanelClickListener carrying that section's preformatted texts, the
 * shared DotIndicator and its index, while the panel's PanelClickListener calls flip. autoFlip is
 * the state the two listeners share, which is why it is package-visible.
 */
package com.obromex.ubi;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obromex.telkomsel.R;
import com.obromex.ubi.customviews.ExpandablePanel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One flipping card of the score circles screen, for one tab: a button per section picks the page
 * that the card's panel shows, and the dot under the button marks it. A tap on the panel turns the
 * card over between the page's values (front) and its distances (back).
 */
class PagerHost {
    /**
     * True while the card shows its back, so that picking a page turns it to the front first.
     */
    boolean autoFlip;
    /**
     * Kept so that flip can find the panel and its context after construction.
     */
    final View card;
    final TextView valuesView;
    final TextView distancesView;

    PagerHost(ScoreCirclesActivity activity, ViewGroup parent, String tab, ArrayList<ScoreCircle> sections) {
        card = activity.getLayoutInflater().inflate(R.layout.score_circles_card, parent, false);
        CenteredTextView title = new CenteredTextView(this, activity);
        // The tab name is upper-cased with the default locale.
        title.setText(tab.toUpperCase());
        ((FrameLayout) card.findViewById(R.id.lCardTitle)).addView(title);

        ExpandablePanel panel = (ExpandablePanel) card.findViewById(R.id.panel);
        valuesView = (TextView) card.findViewById(R.id.tvValues);
        distancesView = (TextView) card.findViewById(R.id.tvDistances);
        panel.setOnClickListener(new PanelClickListener(this));

        LinearLayout buttons = (LinearLayout) card.findViewById(R.id.lSections);
        LinearLayout dots = (LinearLayout) card.findViewById(R.id.lDots);
        DotIndicator pageIndicator = new DotIndicator(this);
        // One slot per section, filled in the loop so that dots[i] belongs to button i.
        pageIndicator.dots = new ImageView[sections.size()];
        for (int i = 0; i < sections.size(); i++) {
            ScoreCircle section = sections.get(i);
            String[] values = new String[section.values.length];
            // Distances are indexed up to the values' length, so each section needs at least as
            // many distances as values.
            String[] distances = new String[section.values.length];
            for (int j = 0; j < section.values.length; j++) {
                // E.g. values 80 and 65 with distances 12.34 and 5 join to "<b>80%</b> &#183;
                // <b>65%</b>" and "12.3 mi &#183; 5.0 mi"; Locale.US keeps the decimal point a dot
                // on every device.
                values[j] = "<b>" + section.values[j] + "%</b>";
                distances[j] = String.format(Locale.US, "%.1f mi", section.distances[j]);
            }
            Button button = new Button(activity);
            button.setText(section.section.toUpperCase());
            button.setOnClickListener(new ExpandablePanelClickListener(this, panel, valuesView, TextUtils.join(" &#183; ", values),
                    distancesView, TextUtils.join(" &#183; ", distances), pageIndicator, i));
            // Width 0 with weight 1 gives each button an equal share of the row; the dots use the
            // same params, so each dot sits under its button.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            ImageView dot = new ImageView(activity);
            dot.setImageResource(R.drawable.score_page_dot);
            // INVISIBLE keeps the dot's space, so the row doesn't shift when one is shown.
            dot.setVisibility(View.INVISIBLE);
            dots.addView(dot, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            pageIndicator.dots[i] = dot;
        }
        // Added here, so constructing a PagerHost is enough to put the card on screen.
        parent.addView(card);
    }

    /**
     * Turns the card over: the page's values and its distances take turns.
     */
    void flip() {
        // From the front, the first flip sets autoFlip and shows the distances; the next one
        // clears it and shows the values again.
        autoFlip = !autoFlip;
        valuesView.setVisibility(autoFlip ? View.GONE : View.VISIBLE);
        distancesView.setVisibility(autoFlip ? View.VISIBLE : View.GONE);
        // The flip animation plays on every call, after the texts have been switched.
        card.findViewById(R.id.panel).startAnimation(AnimationUtils.loadAnimation(card.getContext(), R.anim.flip_in));
    }
}
