package com.gartadex.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display helpers and the time rules for orders; use times are "yyyyMMddHHmm".
 */
public class UIUtils {
    private static final long TWO_HOURS = 2 * 60 * 60 * 1000L;

    private static long toMillis(String useTime) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).parse(useTime).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(useTime, e);
        }
    }

    private static String format(String useTime, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMillis(useTime)));
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String getTime(String useTime) {
        return format(useTime, "yyyy-MM-dd HH:mm");
    }

    /** "HH:mm" */
    public static String getHour(String useTime) {
        return format(useTime, "HH:mm");
    }

    /** The amount with two decimals; "0.00" for empty. */
    public static String getPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0.00";
        }
        return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The sign saved at savedAt is still fresh: less than two hours old. */
    public static boolean juageSingTime(long savedAt, long now) {
        return now - savedAt < TWO_HOURS;
    }

    /** The two use times lie at least two hours apart. */
    public static boolean judageTime(String time1, String time2) {
        return Math.abs(toMillis(time1) - toMillis(time2)) >= TWO_HOURS;
    }

    /** other lies at least two hours after time. */
    public static boolean judageTime2(String time, String other) {
        return toMillis(other) - toMillis(time) >= TWO_HOURS;
    }

    /** time1 is later than time2. */
    public static boolean judageTime3(String time1, String time2) {
        return toMillis(time1) > toMillis(time2);
    }

    /** "HH:mm" time1 is earlier than time2. */
    public static boolean judgeTwoTime(String time1, String time2) {
        return minutes(time1) < minutes(time2);
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** now has reached the use time. */
    public static boolean judgeCompleteOrderTime(String useTime, long now) {
        return now >= toMillis(useTime);
    }

    /** 2 to 15 Chinese characters, "·" allowed between them. */
    public static boolean checkName(String name) {
        return name.matches("[\\u4e00-\\u9fa5](·?[\\u4e00-\\u9fa5]){1,14}");
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean checkNumber(String number) {
        return number.matches("1[3-9]\\d{9}");
    }

    /** 15 digits, or 17 digits and a digit or X. */
    public static boolean checkCardId(String cardId) {
        return cardId.matches("\\d{15}|\\d{17}[\\dX]");
    }
}
