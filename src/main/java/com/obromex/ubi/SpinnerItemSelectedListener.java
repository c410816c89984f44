/*
 * Reacts to the type spinner on the detail screen: it shows save only when the chosen label
 * differs from the stored type's label, and records the matching server type in selectedType.
 */
package com.obromex.ubi;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final DestinationDetailFragment fragment;

    SpinnerItemSelectedListener(DestinationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // id serves as the index into typeOptions. For a new destination the stored type is "", so
        // its label is "" and save shows for every choice.
        if (!fragment.typeOptions[(int) id].equalsIgnoreCase(fragment.typeLabel(fragment.editDestination.getType()))) {
            fragment.saveButton.setVisibility(View.VISIBLE);
        } else {
            fragment.saveButton.setVisibility(View.GONE);
        }

        if (fragment.typeOptions[(int) id].equalsIgnoreCase("both")) {
            fragment.selectedType = "both";
        } else if (fragment.typeOptions[(int) id].equalsIgnoreCase("arriving")) {
            fragment.selectedType = "entry";
        } else {
            fragment.selectedType = "exit";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
