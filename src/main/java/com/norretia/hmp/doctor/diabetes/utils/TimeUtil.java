/*
 * Formats epoch-millisecond times into date, weekday and hour:minute strings in the default time
 * zone, and parses a date-hour-minute string back into milliseconds. Each call builds its own
 * SimpleDateFormat, so no formatter instance is shared between callers.
 */
package com.norretia.hmp.doctor.diabetes.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式转换
 */
public class TimeUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one. Calendar numbers Sunday as 1 through Saturday as
     * 7, so index 0 must be Sunday.
     */
    private static final String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

    /**
     * 某天的日期（yyyy-MM-dd），用来判断是否同一天
     */
    public static String FormatToday(long time) {
        return FormatDateToString(time, "yyyy-MM-dd");
    }

    /**
     * 星期几（周一…周日）
     */
    public static String FormatTodayToWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 时:分（HH:mm）
     */
    public static String getTimeForHourMin(long time) {
        return FormatDateToString(time, "HH:mm");
    }

    /**
     * 年-月-日（yyyy-MM-dd）
     */
    public static String FormatDateToYear(long time) {
        return FormatDateToString(time, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd H:mm" 转为毫秒
     */
    public static long FormatDateForHourToLong(String time) throws ParseException {
        // The single H accepts one- or two-digit hours, so both "9:05" and "09:05" parse. Text
        // whose start does not match the pattern throws ParseException.
        return new SimpleDateFormat("yyyy-MM-dd H:mm").parse(time).getTime();
    }

    public static String FormatDateToString(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
