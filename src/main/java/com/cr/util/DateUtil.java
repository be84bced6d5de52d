/*
 * Formats the current time, or a given epoch-millisecond value, into the app's date strings,
 * making a new SimpleDateFormat with Locale.CHINA on each call. It also gives the weekday name and
 * tells whether a moment falls at 22:00 or later.
 */
package com.cr.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the app's strings; order times are "yyyyMMddHHmm". */
public class DateUtil {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getWeekOfDate() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes WEEK from
        // 0.
        return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean getMore22(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY) >= 22;
    }

    public static String getYYYYMMDD() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    public static String getTime(long millis) {
        return format("yyyyMMddHHmm", millis);
    }

    public static String getDate() {
        return format("yyyy年M月d日", System.currentTimeMillis());
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
