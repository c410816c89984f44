/*
 * Maps list positions 0 to 5 to fields of the activity's stored record and opens EducationActivity
 * with the chosen text as the "stringResource" extra.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class ScoreInfoItemClickListener implements AdapterView.OnItemClickListener {

    final ScoreInfoActivity activity;

    ScoreInfoItemClickListener(ScoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String string = "";
        // Positions outside 0 to 5 leave string empty, so nothing opens.
        switch (position) {
            case 0: string = activity.scoreInfo.getLabel(); break;
            case 1: string = activity.scoreInfo.getNote(); break;
            case 2: string = activity.scoreInfo.getStatus(); break;
            case 3: string = activity.scoreInfo.getCode(); break;
            case 4: string = activity.scoreInfo.getDetail();  break;
            case 5: string = activity.scoreInfo.getReference(); break;
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing field also opens nothing; for
        // example, position 3 with a non-empty code starts EducationActivity carrying that code.
        if (!TextUtils.isEmpty(string)) {
            Intent i = new Intent(activity, EducationActivity.class);
            i.putExtra("stringResource", string);
            activity.startActivity(i);
        }
    }
}
