/*
 * Turns a timestamp string into a localized "time ago" label. parseDate reads the string with a
 * pattern that includes a zone offset. getRelativeTime turns away future or unparsed times, then
 * measures whole minutes elapsed from now() through minutesSince. It picks a label by minute band,
 * from "just now" up to years. Unit words and fixed labels come from the Context's string
 * resources.
 */
package com.obromex.ubi.util;

import android.content.Context;

import com.obromex.telkomsel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Bands are counted in minutes: an hour is 60, a day 1440, a week 10080, a month 43200 (30
     * days) and a year 525600. The result is null for a future time or for a parsed time at or
     * before the epoch.
     */
    public static String getRelativeTime(String dateStr, Context context) {
        // An unparseable date comes back as time 0, so it gets no label (null).
        long time = parseDate(dateStr).getTime();
        String relativeDate = null;

        if(time > now().getTime() || time <= 0) {
            return null;
        }

        // Elapsed time is cut down to whole minutes, so 59 seconds gives 0 and "just now".
        int minutes = minutesSince(time);

        if(minutes == 0) {
            relativeDate = context.getResources().getString(R.string.just_now);

        } else if(minutes == 1) {
            relativeDate = 1 + " " + context.getResources().getString(R.string.date_util_unit_minute);

        } else if(minutes >= 2 && minutes <= 44) {
            relativeDate = minutes + " " + context.getResources().getString(R.string.date_util_unit_minutes);

        } else if(minutes >= 45 && minutes <= 89) {
            // From 45 to 89 minutes the label is a flat one hour rather than a count of minutes.
            relativeDate = 1 + " " + context.getResources().getString(R.string.date_util_unit_hour);

        } else if(minutes >= 90 && minutes <= 1439) {
            // Rounded, so 150 minutes gives 3 hours.
            int hours = Math.round(minutes / 60f);
            relativeDate = hours + " " + context.getResources().getString(R.string.date_util_unit_hours);

        } else if(minutes >= 1440 && minutes <= 2519) {
            relativeDate = context.getResources().getString(R.string.yesterday);

        } else if(minutes >= 2520 && minutes <= 10079) {
            // Rounded, so 5000 minutes gives 5000 / 1440 = 3.47, which is 3 days.
            int days = Math.round(minutes / 1440f);
            relativeDate = days + " " + context.getResources().getString(R.string.date_util_unit_days);

        } else if(minutes >= 10080 && minutes <= 10081) {
            relativeDate = context.getResources().getString(R.string.last_week);

        } else if(minutes >= 10081 && minutes <= 43199) {
            // Rounded like the others. For example, 20000 minutes gives 20000 / 10080 = 1.98, 2 weeks.
            int weeks = Math.round(minutes / 10080f);
            relativeDate = weeks + " " + context.getResources().getString(R.string.week_ago);

        } else if(minutes >= 43200 && minutes <= 86399) {
            relativeDate = context.getResources().getString(R.string.last_month);

        } else if(minutes >= 86400 && minutes <= 525599) {
            // With 30-day months, 100000 minutes gives 100000 / 43200 = 2.31, which is 2 months.
            int months = Math.round(minutes / 43200f);
            relativeDate = months + " " + context.getResources().getString(R.string.date_util_unit_months);

        } else if(minutes >= 525600 && minutes <= 1051199) {
            relativeDate = context.getResources().getString(R.string.last_year);

        } else { //when minutes >= 1051200
            // For example, 1200000 minutes gives 1200000 / 525600 = 2.28, which is 2 years.
            int years = Math.round(minutes / 525600f);
            relativeDate = years + " " + context.getResources().getString(R.string.date_util_unit_years);
        }
        return relativeDate;
    }

    private static int minutesSince(long time) {
        Date now = now();
        // Integer division of the millisecond difference drops any leftover seconds.
        long minutes = Math.abs(now.getTime() - time) / 1000 / 60;
        return Math.round(minutes);
    }

    /**
     * The current instant, used both for the future check and for the elapsed minutes.
     */
    public static Date now() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Expects a date, a literal 'T', a time to the second and a zone offset. On a ParseException
     * it prints the stack trace and returns a Date at epoch 0, which getRelativeTime treats as
     * having no label.
     */
    public static Date parseDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        Date date = new Date(0);
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }
}
