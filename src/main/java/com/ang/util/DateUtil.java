/*
 * Formats and parses date-time text with SimpleDateFormat under Locale.CHINA and the device's
 * default time zone, and measures the spans between such texts. Each call builds its own
 * formatter, so none is shared across threads. Parse failures either propagate as ParseException
 * or map to a sentinel value, depending on the method.
 */
package com.ang.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";

    public static String formatNow(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Whole calendar days from the first date to the second, both in DATE_PATTERN.
     */
    public static int daysBetween(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        long diff = format.parse(end).getTime() - format.parse(start).getTime();
        // Dividing by a day in millis and rounding absorbs an hour lost or gained to a clock
        // change: 23 hours gives 0.958, rounded to 1.
        return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Whole hours from the first time to the second, both in DEFAULT_PATTERN.
     */
    public static long timeBetween(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA);
        // toHours truncates, so 720 hours 59 minutes counts as 720; an end before the start gives
        // a negative count.
        return TimeUnit.MILLISECONDS.toHours(format.parse(end).getTime() - format.parse(start).getTime());
    }

    /**
     * Milliseconds from now until the given DEFAULT_PATTERN time, negative once it has passed;
     * text that does not parse counts as passed.
     */
    public static long millisUntil(String time) {
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).parse(time).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            // -1 keeps the result negative, so callers testing for a value above 0 treat bad text
            // as expired.
            return -1;
        }
    }

    /**
     * Epoch millis of a "yyyy-MM-dd HH:mm" time, or 0 when it does not parse.
     */
    public static long parseToMillis(String time) {
        try {
            return new SimpleDateFormat(MINUTE_PATTERN, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
