/*
 * Shared base for the signed-in screens. onCreate binds the common header and builds the side
 * menu; onStart and onStop run the request manager, and onResume and onPause register and drop the
 * broadcast receiver. The menu data goes from updateMenu, which refills menuItems from
 * preferences, through MenuAdapter, and taps come back via MenuItemClickListener to openMenuItem.
 * toggleMenu only acts while menuEnabled is true and driverMenuOpen is false. Subclasses plug in
 * through onActionIconClicked, onBroadcastReceived and onSettingsUpdated.
 */
package com.obromex.ubi;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obromex.dd.networking.NetworkingService;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.request.InfoRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.banner.Banner;
import com.obromex.ubi.dialogs.FeedbackDialog;
import com.obromex.ubi.model.VehicleDatabase;
import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;

/**
 * Base of the signed-in screens. Each screen sets its layout before calling onCreate here; the
 * layout must include R.layout.main_header, whose title, menu button, action icon and banner
 * strip are bound here. The side menu lists the MenuItem rows that the stored settings allow.
 * Holds the screen's SpiceManager (started in onStart, stopped in onStop), the default
 * preferences, the database and the vehicle the screen shows.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Created with the activity and handed to callbacks and dialogs such as FeedbackDialog;
     * requests only run between onStart and onStop.
     */
    public SpiceManager requestManager = new SpiceManager(NetworkingService.class);
    SharedPreferences preferences;
    VehicleDatabase dbHelper;
    public Vehicle vehicle;

    View header;
    TextView titleView;
    View menuButton;
    ImageView actionIcon;
    ViewGroup bannerContainer;
    /**
     * Banners shown in the header strip, in the order they were added.
     */
    ArrayList<Banner> banners = new ArrayList<Banner>();

    SlidingMenu menu;
    ListView menuList;
    MenuAdapter menuAdapter;
    /**
     * Owned here and shared by reference with menuAdapter, so updateMenu edits it in place and
     * only has to notify the adapter.
     */
    ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
    /**
     * Compared by identity in MenuAdapter and openMenuItem; null until a screen calls
     * selectMenuItem, so then no row is activated.
     */
    MenuItem selectedMenuItem;
    /**
     * Starts true; when false, toggleMenu does nothing and the menu button is hidden.
     */
    boolean menuEnabled = true;
    /**
     * Set by DriverActivity's driver menu listeners (true when that menu closes, false when it
     * opens); while it is true the side menu stays closed.
     */
    boolean driverMenuOpen;

    /**
     * Created once in onCreate and registered only between onResume and onPause.
     */
    private MainBroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the header below is the screen's title bar
        getActionBar().hide();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        dbHelper = VehicleDatabase.getInstance(this);

        // A null result here means the layout lacks main_header; the setOnClickListener calls
        // below would then throw.
        header = findViewById(R.id.header);
        titleView = (TextView) findViewById(R.id.tvHeaderTitle);
        menuButton = findViewById(R.id.btnMenu);
        actionIcon = (ImageView) findViewById(R.id.ivActionIcon);
        bannerContainer = (ViewGroup) findViewById(R.id.llBanners);
        menuButton.setOnClickListener(new MenuButtonClickListener(this));
        actionIcon.setOnClickListener(new ActionIconClickListener(this));
        // The action icon starts hidden; screens that use it call showActionIcon(true).
        showActionIcon(false);

        // The menu slides in from the left, can be dragged open only from the screen edge, and
        // wraps the content view, so it must be attached after the content is set.
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setBehindOffsetRes(R.dimen.main_menu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.main_menu);
        // The list lives in the menu layout, so it is looked up through the menu rather than the
        // activity.
        menuList = (ListView) menu.findViewById(R.id.listViewMenu);
        menuAdapter = new MenuAdapter(this, menuItems);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new MenuItemClickListener(this));
        // Rows are filled only after the adapter is set, so the first notifyDataSetChanged reaches
        // the list.
        updateMenu();

        broadcastReceiver = new MainBroadcastReceiver(this);
    }

    @Override
    protected void onStart() {
        // Started before super.onStart and only when not running, so a repeated onStart doesn't
        // start it twice.
        if (!requestManager.isStarted()) {
            requestManager.start(this);
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter is rebuilt on each resume; onPause unregisters, so each register is paired
        // with exactly one unregister.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obromex.updateVehicles");
        filter.addAction("com.obromex.tracking.state");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // From Android 13 the exported flag is required; RECEIVER_NOT_EXPORTED keeps other apps
        // from sending these actions to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // shouldStop is only called on a started manager, matching the check in onStart.
        if (requestManager.isStarted()) {
            requestManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open side menu first and leaves the screen only when the menu is already
        // closed.
        if (menu.isMenuShowing()) {
            menu.showContent();
        } else {
            super.onBackPressed();
        }
    }

    public void setActionBarTitle(String title) {
        titleView.setText(title);
    }

    void showActionIcon(boolean show) {
        actionIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when the header's action icon is tapped; screens that show the icon override it.
     */
    public void onActionIconClicked() {
    }

    /**
     * Marks the header active or not; its background shows the state.
     */
    void setHeaderState(boolean active) {
        header.setActivated(active);
    }

    void showBanner(Banner banner) {
        // Adding the same banner twice keeps one entry; every change redraws the whole strip from
        // the list.
        if (!banners.contains(banner)) {
            banners.add(banner);
        }
        Banner.renderBanners(this, getLayoutInflater(), bannerContainer, banners);
    }

    void removeBanner(Banner banner) {
        // Removing a banner that isn't listed still redraws the strip.
        banners.remove(banner);
        Banner.renderBanners(this, getLayoutInflater(), bannerContainer, banners);
    }

    /**
     * Screens that have no place in the side menu switch it off; the menu button goes with it.
     */
    void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
        menuButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        if (!enabled) {
            // An open menu is closed when disabled, so it is never left showing once its button is
            // gone.
            menu.showContent();
        }
    }

    void setDriverMenuOpen(boolean open) {
        driverMenuOpen = open;
        // Opening the driver menu closes the side menu; closing it leaves the side menu as it is.
        if (open) {
            menu.showContent();
        }
    }

    final void toggleMenu() {
        // Both conditions must hold; e.g. menuEnabled true with driverMenuOpen true leaves the
        // menu untouched.
        if (menuEnabled && !driverMenuOpen) {
            menu.toggle();
        }
    }

    /**
     * Marks the row of the current screen.
     */
    void selectMenuItem(MenuItem item) {
        selectedMenuItem = item;
        // getView reads selectedMenuItem on each bind, so notifying redraws which row is
        // activated.
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows from the stored settings: the phone rows need a number and the mechanic
     * row needs find_mechanic_enabled.
     */
    void updateMenu() {
        // Refilled in a fixed order; e.g. with findMechanicEnabled false, contactPhone set and
        // agentPhone empty, the rows are Home through Tracking state, then Call support, Help,
        // Feedback and Logout.
        menuItems.clear();
        menuItems.add(MenuItem.HOME);
        menuItems.add(MenuItem.TRIP_TAG);
        menuItems.add(MenuItem.PROFILE);
        menuItems.add(MenuItem.NOTIFICATION_SETTINGS);
        menuItems.add(MenuItem.DEVICE_MANAGER);
        menuItems.add(MenuItem.TRACKING_STATE);
        if (preferences.getBoolean("findMechanicEnabled", false)) {
            menuItems.add(MenuItem.FINDAMECHANIC);
        }
        if (!TextUtils.isEmpty(preferences.getString("contactPhone", ""))) {
            menuItems.add(MenuItem.CALLSUPPORT);
        }
        if (!TextUtils.isEmpty(preferences.getString("agentPhone", ""))) {
            menuItems.add(MenuItem.AGENT);
        }
        menuItems.add(MenuItem.HELP);
        menuItems.add(MenuItem.FEEDBACK);
        menuItems.add(MenuItem.LOGOUT);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the row's screen, dials its number or shows its dialog. The current screen's row only
     * closes the menu.
     */
    final void openMenuItem(MenuItem item) {
        // The menu closes first, so the new screen or dialog appears over the content.
        menu.showContent();
        if (item == selectedMenuItem) {
            return;
        }
        switch (item) {
            case HOME:
                Intent home = new Intent(this, HomeActivity.class);
                // CLEAR_TOP returns to a Home screen already in the back stack and finishes the
                // screens above it.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                break;
            case TRIP_TAG:
                startActivity(new Intent(this, TripLogActivity.class));
                break;
            case PROFILE:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case NOTIFICATION_SETTINGS:
                startActivity(new Intent(this, NotificationSettingActivity.class));
                break;
            case DEVICE_MANAGER:
                startActivity(new Intent(this, DeviceManagerActivity.class));
                break;
            case TRACKING_STATE:
                startActivity(new Intent(this, SettingsIssuesActivity.class));
                break;
            case FINDAMECHANIC:
                startActivity(new Intent(this, FindMechanicActivity.class));
                break;
            case CALLSUPPORT:
                // The number is read when tapped, so a changed setting is used even before the
                // menu is rebuilt.
                dial(preferences.getString("contactPhone", ""));
                break;
            case AGENT:
                dial(preferences.getString("agentPhone", ""));
                break;
            case HELP:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case FEEDBACK:
                // The dialog shares this screen's request manager, so its request depends on the
                // manager still running.
                new FeedbackDialog(getString(R.string.app_name), requestManager).show(getSupportFragmentManager(), "feedback");
                break;
            case LOGOUT:
                new LogoutConfirmation(this).show();
                break;
            default:
                break;
        }
    }

    private void dial(String number) {
        // ACTION_DIAL only fills in the dialer; the user places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Receives com.obromex.updateVehicles, com.obromex.tracking.state and the Bluetooth and
     * location-provider changes while the screen is resumed. A tracking change rebuilds the menu.
     */
    protected void onBroadcastReceived(Intent intent) {
        // Other actions are ignored here; a subclass override that skips super also loses this
        // menu rebuild.
        if ("com.obromex.tracking.state".equals(intent.getAction())) {
            updateMenu();
        }
    }

    /**
     * Fetches the account's settings again; they are stored by the request.
     */
    void loadSettings() {
        // The client id comes from the default preferences; SettingsUpdateCallback handles the
        // reply.
        requestManager.execute(new InfoRequest(preferences.getString("clientId", "")), new SettingsUpdateCallback(this));
    }

    /**
     * Called after loadSettings has stored fresh settings.
     */
    protected void onSettingsUpdated() {
    }
}
