/*
 * Parses a JSON body listing nearby shops into Mechanic objects and draws each one a numbered
 * circular Bitmap. Fields are set only inside parseMechanics and exposed through getters, with no
 * setters.
 */
package com.obromex.dd.networking.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mechanic's shop near the user, with a numbered icon for the list and the map.
 */
public class Mechanic {
    private String name;
    private String address;
    private String phone;
    private float rating;
    private int reviewCount;
    private LatLng position;
    private Bitmap icon;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public float getRating() {
        return rating;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * Reads "mechanics" [{name, address, phone, rating, review_count, latitude, longitude}]; the
     * n-th shop gets an icon showing n.
     */
    public static ArrayList parseMechanics(String body) throws JSONException {
        ArrayList<Mechanic> mechanics = new ArrayList<Mechanic>();
        // A body without a "mechanics" array gives an empty list. A body that is not JSON makes
        // the JSONObject constructor throw.
        JSONArray jMechanics = new JSONObject(body).optJSONArray("mechanics");
        if (jMechanics != null) {
            for (int i = 0; i < jMechanics.length(); i++) {
                JSONObject jMechanic = jMechanics.getJSONObject(i);
                Mechanic mechanic = new Mechanic();
                mechanic.name = jMechanic.optString("name");
                mechanic.address = jMechanic.optString("address");
                mechanic.phone = jMechanic.optString("phone");
                // A missing rating or missing coordinates default to 0, so a shop with no position
                // is placed at 0, 0.
                mechanic.rating = (float) jMechanic.optDouble("rating", 0);
                mechanic.reviewCount = jMechanic.optInt("review_count");
                mechanic.position = new LatLng(jMechanic.optDouble("latitude", 0), jMechanic.optDouble("longitude", 0));
                // Numbering starts at 1 and follows array order, so the first shop shows 1. A new
                // bitmap is created for every shop.
                mechanic.icon = numberIcon(i + 1);
                mechanics.add(mechanic);
            }
        }
        return mechanics;
    }

    private static Bitmap numberIcon(int number) {
        // The bitmap is 48 by 48 pixels with alpha. The circle below has radius 23 around the
        // centre, which leaves one pixel between the circle and each edge.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#f15b2a"));
        canvas.drawCircle(24, 24, 23, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centre alignment puts the middle of the text at x 24. y 32 is the text baseline, 8
        // pixels below the centre, which with size 24 places the digits roughly in the middle of
        // the circle.
        canvas.drawText(String.valueOf(number), 24, 32, paint);
        return bitmap;
    }
}
