/*
 * Shows help as HTML in a WebView: any copy cached in preferences under "help" is shown at once,
 * and a HelpRequest is then sent whose reply goes to HelpCallback.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obromex.dd.networking.request.HelpRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

public class HelpActivity extends MainActivity{

    /**
     * Declared here as well as inherited, so this class's code reads the default shared
     * preferences through this field.
     */
    SharedPreferences preferences;
    WebView helpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
        super.onCreate(savedInstanceState);

        helpView = (WebView) findViewById(R.id.web_help);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty or missing cached copy leaves the view blank until the request completes.
        if(!TextUtils.isEmpty(preferences.getString("help", ""))){
            helpView.loadData(preferences.getString("help", ""), "text/html", "UTF-8");
        }

        loadHelpContent();
        setActionBarTitle("HELP");
    }

    private void loadHelpContent(){
        requestManager.execute(new HelpRequest(),
                new HelpCallback(this));
    }


    @Override
    public void onResume() {
        super.onResume();
        selectMenuItem(MenuItem.HELP);
        showActionIcon(false);
        AppUtils.trackScreen(this, "Help Screen");
    }

}
