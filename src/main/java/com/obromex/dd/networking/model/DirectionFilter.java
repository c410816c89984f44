/*
 * A list of map coordinates that is itself the filter's outline, carrying a Direction, a text
 * label and a map Polygon handed in by the caller. The Direction starts as ENTRY and
 * getDirectionText turns it into a display string from a resource array.
 */
package com.obromex.dd.networking.model;

import android.content.Context;

import com.obromex.telkomsel.R;

import java.util.ArrayList;

public class DirectionFilter extends ArrayList<com.google.android.gms.maps.model.LatLng> {

	private com.google.android.gms.maps.model.Polygon marker = null;
    private Direction direction = Direction.ENTRY;
	private String label = "";

    public void setDirection(Direction dir) {
        direction = dir;
    }

    public Direction getDirection() {
        return direction;
    }

	public void setMarker(com.google.android.gms.maps.model.Polygon marker) {
		this.marker = marker;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDirectionText(Context ctx) 
    {
        // Picks by fixed index in type_spinner_array: BOTH is 0, EXIT is 1, and ENTRY or any other
        // value is 2, so the array's order must match these indexes.
        switch(direction) {
            case ENTRY:
                return ctx.getResources().getStringArray(R.array.type_spinner_array)[2];
            case EXIT:
                return ctx.getResources().getStringArray(R.array.type_spinner_array)[1];
            case BOTH:
                return ctx.getResources().getStringArray(R.array.type_spinner_array)[0];
            default:
            {
                return ctx.getResources().getStringArray(R.array.type_spinner_array)[2];
            }
        }
    }
}
