package com.meldero.hooin.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's "yyyy-MM-dd HH:mm:ss" times for display. An unparsable input throws, and
 * the callers then show the raw string.
 */
public class DateFormatter {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * List rows: 刚刚 / x分钟前 / x小时前 within a day, then "MM-dd HH:mm" in this year, else
     * "yyyy-MM-dd".
     */
    public static String formatTime(String time) throws ParseException {
        Date date = parse(time);
        long minutes = (System.currentTimeMillis() - date.getTime()) / DateUtils.MINUTE_IN_MILLIS;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return format(date, isThisYear(date) ? "MM-dd HH:mm" : "yyyy-MM-dd");
    }

    /**
     * Comment header: "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(String time) throws ParseException {
        return format(parse(time), "yyyy-MM-dd HH:mm");
    }

    /**
     * Post header: like formatTime within a day, then "yyyy-MM-dd HH:mm".
     */
    public static String formatCreatedAt(String time) throws ParseException {
        Date date = parse(time);
        if (System.currentTimeMillis() - date.getTime() < DateUtils.DAY_IN_MILLIS) {
            return formatTime(time);
        }
        return format(date, "yyyy-MM-dd HH:mm");
    }

    private static Date parse(String time) throws ParseException {
        return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time);
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean isThisYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == year;
    }
}
