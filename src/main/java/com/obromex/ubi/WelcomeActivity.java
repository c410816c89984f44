/*
 * Runs the first-launch walkthrough in a ViewPager whose pages depend on the stored "deviceType".
 * onCreate builds the pages, sets the counter and status bar color, and attaches the adapter and
 * page listener. nextPage moves through the pages, and on the last one finishWelcome stores
 * "welcome_screen" as false and opens SignInActivity. updateStatusBarColor and nextPage both read
 * currentIndex, and the SpiceManager runs from onStart until onDestroy.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.NetworkingService;
import com.obromex.telkomsel.R;

import java.util.ArrayList;

public class WelcomeActivity extends android.support.v4.app.FragmentActivity {

	ViewPager pager;
	android.support.v4.view.PagerAdapter pagerAdapter;
	TextView counterView;
	int pageCount;

	private ArrayList pages;
	int currentIndex;

	private SharedPreferences preferences;

	private Window window;

	private final String pageCounterFormat = "%s / %s";

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_welcome);

		getActionBar().hide();

		// Drawing system bar backgrounds with translucency off lets setStatusBarColor take effect.
		// window is only assigned here, which is why updateStatusBarColor repeats the version
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window = getWindow();

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		}

		preferences = PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext());

		pager = (ViewPager) findViewById(R.id.pager);
		counterView = (TextView) findViewById(R.id.tvCounter);
		pages = new ArrayList();

		buildPages();

		// With no deviceType there are no pages, and the walkthrough ends at once.
		if (pages.size() == 0) finishWelcome();

		pagerAdapter = new WelcomePagerAdapter(this, getSupportFragmentManager(), pages);

		pageCount = pages.size();

		// The pager opens on the first page, so five pages show "1 / 5".
		counterView.setText(String.format(pageCounterFormat, "1", pageCount));

		updateStatusBarColor();

		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(new WelcomePageChangeListener(this));
	}

	final void updateStatusBarColor(){
		// The size check keeps pages.get from failing on an empty list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pages.size() > 0){
			if (pages.get(currentIndex) instanceof PushNotificationFragment) window.setStatusBarColor(getResources().getColor(R.color.push_welcom));
			else if (pages.get(currentIndex) instanceof LocationFragment) window.setStatusBarColor(getResources().getColor(R.color.location_welcom));
			else if (pages.get(currentIndex) instanceof ObdFragment) window.setStatusBarColor(getResources().getColor(R.color.obd_welcom));
			else if (pages.get(currentIndex) instanceof BluetoothFragment) window.setStatusBarColor(getResources().getColor(R.color.bluetooth_welcom));
			else if (pages.get(currentIndex) instanceof WifiFragment) window.setStatusBarColor(getResources().getColor(R.color.wifi_welcom));
			else if (pages.get(currentIndex) instanceof BeaconFragment) window.setStatusBarColor(getResources().getColor(R.color.ibeacon_welcom));
			else if (pages.get(currentIndex) instanceof JastecFragment) window.setStatusBarColor(getResources().getColor(R.color.jastec_welcom));
			else if (pages.get(currentIndex) instanceof SetupCompleteFragment) window.setStatusBarColor(getResources().getColor(R.color.comlete_welcom));
		}
	}

	protected com.octo.android.robospice.SpiceManager networkingClient = new com.octo.android.robospice.SpiceManager(NetworkingService.class);

	@Override
	protected void onStart() {
		// This guard prevents a second start, since onStart runs each time the activity becomes
		// visible.
		if (!networkingClient.isStarted()) {
			networkingClient.start(this);
		}
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		if (networkingClient.isStarted()) {
			networkingClient.shouldStop();
		}

		super.onDestroy();
	}

	private void buildPages() {
		// Every non-empty type gets PushNotificationFragment and LocationFragment first and
		// SetupCompleteFragment last, around its own pages. For example, "smartphone" gives five
		// pages by adding BluetoothFragment and WifiFragment, while an unknown type gives three.
		String deviceType = preferences.getString("deviceType", "");
		if (!TextUtils.isEmpty(deviceType)) {
			pages.add(new PushNotificationFragment());
			pages.add(new LocationFragment());

			switch (deviceType) {
				case "obd":
					pages.add(new ObdFragment());
					break;
				case "smartphone":
					pages.add(new BluetoothFragment());
					pages.add(new WifiFragment());
					break;
				case "ibeacon":
					pages.add(new BluetoothFragment());
					pages.add(new BeaconFragment());
					break;
				case "obdble":
					pages.add(new BluetoothFragment());
					pages.add(new JastecFragment());
				default:
					break;
			}

			pages.add(new SetupCompleteFragment());
		}
	}

	public void nextPage(){
		// On the last index the walkthrough ends instead of moving on. With five pages, index 4
		// calls finishWelcome.
		if (currentIndex != pages.size() - 1){
			currentIndex++;
			pager.setCurrentItem(currentIndex);
		}
		else {
			finishWelcome();
		}
	}

	private void finishWelcome(){
		// commit writes synchronously, so the flag is stored before SignInActivity starts.
		preferences.edit().putBoolean("welcome_screen", false).commit();
		startActivity(new Intent(this, SignInActivity.class));
		// The flip transition is skipped when there were no pages.
		if (pages.size() > 0) overridePendingTransition(R.anim.flip_in, R.anim.flip_out);
		finish();
	}
}
