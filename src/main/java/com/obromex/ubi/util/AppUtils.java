/*
 * Static helpers whose only shared state is the public dateFormat and timeFormat patterns and the
 * default shared preferences. Those preferences hold the server settings read here: formats,
 * analytics id, button colour, device type, tracking switch and auth key. Date helpers rewrite the
 * server's offsets before parsing and format with the current patterns. The device and tracking
 * checks read the type that DeviceType stores, and logout clears the key and stops tracking
 * through DeviceType.
 */
package com.obromex.ubi.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.InitActivity;
import com.obromex.ubi.customviews.CustomTypefaceSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared across the app: date patterns, analytics, colours and spans, unit conversions,
 * device and settings checks, logout and logging.
 */
public class AppUtils {

    private static final String TAG = "UBI";

    /**
     * SimpleDateFormat patterns for dates and times on screen. They are read once by the classes
     * that build their formatters statically, and reloaded from the server settings by
     * loadDateFormat / loadTimeFormat.
     */
    public static String dateFormat = "MM/dd/yyyy";
    public static String timeFormat = "hh:mm a";

    /**
     * Server timestamp pattern. A trailing "Z" is rewritten by normalizeUtcSuffix before a string
     * is parsed with it.
     */
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only a non-empty stored value replaces the pattern, so a missing setting keeps the previous
     * or default one. It uses the application context, so it can run without an activity.
     */
    public static void loadDateFormat() {
        String format = preferences(UBIApplication.getAppContext()).getString("date_format", "");
        if (!isEmptyOrNull(format)) {
            dateFormat = format;
        }
    }

    public static void loadTimeFormat() {
        String format = preferences(UBIApplication.getAppContext()).getString("time_format", "");
        if (!isEmptyOrNull(format)) {
            timeFormat = format;
        }
    }

    /**
     * Analytics go to the tracker stored under "ga_trackingId"; without one nothing is sent.
     */
    private static Tracker tracker(Context context) {
        // A new Tracker is requested on every call. An empty or missing id returns null, which
        // both track methods treat as analytics switched off.
        String trackingId = preferences(context).getString("ga_trackingId", "");
        if (isEmptyOrNull(trackingId)) {
            return null;
        }
        return GoogleAnalytics.getInstance(context).newTracker(trackingId);
    }

    public static void trackScreen(Context context, String screenName) {
        Tracker tracker = tracker(context);
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        Tracker tracker = tracker(context);
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    /**
     * Only null and the exact empty string count as empty. Whitespace such as " " does not.
     */
    public static boolean isEmptyOrNull(String value) {
        return value == null || value.equals("");
    }

    /**
     * A button background in the given colour, a darker shade of it while pressed.
     */
    public static Drawable createPressedDrawable(String hexColor) {
        // Color.parseColor throws IllegalArgumentException on text it cannot read. The pressed
        // state is added first because a StateListDrawable uses the first state that matches, and
        // the empty set matches every state.
        int color = Color.parseColor(hexColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(darker(color)));
        drawable.addState(new int[]{}, new ColorDrawable(color));
        return drawable;
    }

    public static ColorStateList createColorStateList(String hexColor) {
        int color = Color.parseColor(hexColor);
        // Same order rule as the drawable: pressed first, then the catch-all empty state.
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{darker(color), color});
    }

    /**
     * Scales the HSV value by 0.8 and keeps alpha. For example, grey #808080 has a value of
     * 128/255 ≈ 0.502; times 0.8 that is ≈ 0.402, which gives about #666666.
     */
    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Joins the parts, each in its own typeface and relative size; words in caps keep a space between them.
     */
    public static CharSequence buildSpannableWithSizes(String[] parts, Typeface[] fonts, float[] relativeSizes, boolean allCaps) {
        // fonts needs an entry for each part, and so does relativeSizes when it is not null. For
        // example, parts "5" and "km" with allCaps give "5 KM", with each span covering only its
        // own part and not the space. Without allCaps they join as "5km".
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (allCaps && i > 0) builder.append(' ');
            int start = builder.length();
            builder.append(allCaps ? parts[i].toUpperCase(Locale.getDefault()) : parts[i]);
            builder.setSpan(new CustomTypefaceSpan("", fonts[i]), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (relativeSizes != null) {
                builder.setSpan(new RelativeSizeSpan(relativeSizes[i]), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static Spannable buildSpannable(String[] parts, Typeface[] fonts, boolean allCaps) {
        // The cast holds because the builder is a SpannableStringBuilder, which is Spannable.
        return (Spannable) buildSpannableWithSizes(parts, fonts, null, allCaps);
    }

    /**
     * A map pin: a round head with the photo cut into a circle inside it, over a pointed tail.
     */
    public static Bitmap composeCarMarker(Context context, Bitmap photo) {
        // At xhdpi (2 px per dp) size is 80 px, border 6 px and tail 20 px, so the bitmap is 80 by
        // 100 px.
        int size = dpToPx(context, 40);
        int border = dpToPx(context, 3);
        int tail = size / 4;
        Bitmap marker = Bitmap.createBitmap(size, size + tail, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(marker);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The head and tail take the stored buttons_color, or the built-in default when none is
        // stored.
        paint.setColor(Color.parseColor(preferences(context).getString("buttons_color", "#f15b2a")));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        Path path = new Path();
        // The triangle starts inside the circle at 80% of its height, spans from a quarter to
        // three quarters of the width, and meets at the bottom middle. At 80 px that is (20,64),
        // (60,64) and (40,100).
        path.moveTo(size / 4f, size * 0.8f);
        path.lineTo(size * 0.75f, size * 0.8f);
        path.lineTo(radius, size + tail);
        path.close();
        canvas.drawPath(path, paint);
        if (photo != null) {
            int inner = size - 2 * border;
            // The photo is squeezed to the inner square (68 px when size is 80) without keeping
            // its aspect ratio. CLAMP repeats edge pixels outside the bitmap.
            Bitmap scaled = Bitmap.createScaledBitmap(photo, inner, inner, true);
            Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            photoPaint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.save();
            // Shifting by the border moves the shader's origin to the inner square's corner, so
            // the photo lines up with the circle drawn there. restore undoes the shift.
            canvas.translate(border, border);
            canvas.drawCircle(inner / 2f, inner / 2f, inner / 2f, photoPaint);
            canvas.restore();
        }
        return marker;
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density and Math.round gives whole pixels. For
        // example, 3 dp at density 1.5 is 4.5, which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The ISO time is shown in the date and time patterns; text that does not parse is shown as
     * it came.
     */
    public static String formatUnpluggedMessage(String time) {
        // Both formatters are built on each call, so the current dateFormat and timeFormat apply
        // and the result is in the device's default zone. Any exception, a null time included,
        // leaves the text as it came.
        String shown = time;
        try {
            Date date = new SimpleDateFormat(ISO_FORMAT, Locale.US).parse(normalizeUtcSuffix(time));
            shown = new SimpleDateFormat(dateFormat + " " + timeFormat, Locale.getDefault()).format(date);
        } catch (Exception e) {
            // shown as received
        }
        return "Unplugged since " + shown;
    }

    /**
     * "+0700" at the end becomes "+07:00"; text that already has the colon is returned unchanged.
     */
    public static String insertOffsetColon(String time) {
        // The regex needs a sign and exactly four digits at the very end. "10:00:00+0700" is split
        // two characters from the end into "10:00:00+07:00". null is returned as null.
        if (time != null && time.matches(".*[+-]\\d{4}$")) {
            int at = time.length() - 2;
            return time.substring(0, at) + ":" + time.substring(at);
        }
        return time;
    }

    /**
     * A trailing "Z" becomes "+00:00" so the "ZZZZZ" pattern parses it. "" passes through.
     */
    public static String normalizeUtcSuffix(String time) {
        // Only a final capital "Z" is replaced, so "10:00:00Z" becomes "10:00:00+00:00". null is
        // returned as null.
        if (time != null && time.endsWith("Z")) {
            return time.substring(0, time.length() - 1) + "+00:00";
        }
        return time;
    }

    /**
     * Turns a date typed in dateFormat into the server's ISO form, with the local zone offset.
     * Text that does not parse is sent unchanged.
     */
    public static String toIsoDate(String date) {
        try {
            // Parsing uses Locale.US, so month names in the pattern must be English. When
            // dateFormat has no time fields, the result is midnight in the device zone, with that
            // zone's offset.
            Date parsed = new SimpleDateFormat(dateFormat, Locale.US).parse(date);
            return new SimpleDateFormat(ISO_FORMAT, Locale.US).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    public static double metersToMiles(long meters) {
        // One mile is 1609.344 m, so 5000 m gives about 3.107 miles.
        return meters / 1609.344;
    }

    public static double metersToKilometers(long meters) {
        return meters / 1000.0;
    }

    /**
     * True when the colour is light, so dark text reads on it.
     */
    public static boolean isLightColor(int color) {
        // Weighted brightness of the RGB channels on a 0..1 scale, with alpha ignored. White gives
        // 1.0 (light), pure red 0.299 (dark) and yellow 0.886 (light).
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance >= 0.5;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, which counts as off.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Any non-zero setting counts as on; 0 is the default when the setting is absent.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isSmartphoneDevice(Context context) {
        return DeviceType.getDeviceType(context).equals("smartphone");
    }

    public static boolean isBeaconDevice(Context context) {
        return DeviceType.getDeviceType(context).equals("ibeacon");
    }

    public static boolean isIbeaconUnsupported(Context context) {
        // True only for the ibeacon type, on a device below API 18 (JELLY_BEAN_MR2) or without the
        // Bluetooth LE feature. Other types are never reported as unsupported.
        return isBeaconDevice(context) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
    }

    public static boolean shouldShowDeviceEvents(Context context) {
        return preferences(context).getBoolean("deviceEvents", false);
    }

    /**
     * Tracking is switched on by DeviceType.startTracking and counts only for smartphones.
     */
    public static boolean isTrackingEnabled(Context context) {
        // Reads the same switch that DeviceType.checkDeviceStatus reads. A non-smartphone gives
        // false even when the switch is stored as true.
        return isSmartphoneDevice(context) && preferences(context).getBoolean(DeviceType.TRACKING_ENABLED, false);
    }

    /**
     * Ends the local session: the auth key goes and tracking stops. A forced logout (the server
     * refused the key) also goes back to the first screen, dropping the back stack.
     */
    public static void logout(Context context, boolean forced) {
        // An empty auth_key is what DeviceType.checkDeviceStatus reads as signed out. commit
        // writes it before tracking stops.
        preferences(context).edit().putString("auth_key", "").commit();
        DeviceType.stopTracking(context);
        if (forced) {
            Intent intent = new Intent(context, InitActivity.class);
            // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK removes the
            // task's existing activities, so Back cannot return to signed-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public static void logMessage(String message) {
        // The concatenation turns a null message into the text "null" instead of passing null to
        // Log.
        Log.d(TAG, "" + message);
    }

    public static void logModusMessage(String message) {
        Log.d(TAG + " modus", "" + message);
    }

    public static void logIntentExtras(Intent intent, String tag) {
        // A null intent, or one without extras, logs nothing.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Log.d(tag, key + " = " + extras.get(key));
            }
        }
    }
}
