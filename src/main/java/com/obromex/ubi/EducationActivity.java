/*
 * Shows one type of education text. onCreate reads the type from the intent and calls
 * refreshContent, which loads it through EducationInfoLoader, and HtmlTextCallback displays it. At
 * the same time onCreate starts EducationRequest with EducationCallback. refreshContent is
 * package-visible and can run again to reload the text for the same type.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.widget.TextView;

import com.obromex.dd.loaders.EducationInfoLoader;
import com.obromex.dd.networking.request.EducationRequest;
import com.obromex.telkomsel.R;

/**
 * Shows the stored education text of one type (extra "stringResource") at once, then fetches the
 * education texts again and shows the stored text anew.
 */
public class EducationActivity extends MainActivity {

    TextView contentText;
    String educationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before super.onCreate, so MainActivity's onCreate already runs with
        // this layout in place.
        setContentView(R.layout.activity_education);
        super.onCreate(savedInstanceState);
        contentText = (TextView) findViewById(R.id.contentText);
        educationType = getIntent().getStringExtra("stringResource");
        setActionBarTitle("EDUCATION");

        refreshContent();
        requestManager.execute(new EducationRequest(), new EducationCallback(this));
    }

    final void refreshContent() {
        requestManager.execute(new EducationInfoLoader(educationType), new HtmlTextCallback(this));
    }
}
