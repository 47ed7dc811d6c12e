package beltatix.clockmaster.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import beltatix.clockmaster.config.CommonConfig;

/**
 * Calendar helpers. Every getter returns a new Calendar, so callers may change it.
 */
public class DateUtils {

    public static Calendar getCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Today at that time; amPm -1 means hour is an hour of the day, else hour is 0..11 of
     * Calendar.AM or Calendar.PM.
     */
    public static Calendar getCalendar(int amPm, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        if (amPm == -1) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        } else {
            calendar.set(Calendar.AM_PM, amPm);
            calendar.set(Calendar.HOUR, hour);
        }
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar getNextDay(Calendar calendar) {
        Calendar next = (Calendar) calendar.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        return next;
    }

    public static boolean isExpired(Calendar calendar) {
        return calendar.getTimeInMillis() < System.currentTimeMillis();
    }

    /**
     * Whether calendar's date lies before relate's date; the time of day is not compared.
     */
    public static boolean isExpiredIgnoreTime(Calendar calendar, Calendar relate) {
        return dayKey(calendar) < dayKey(relate);
    }

    /**
     * Whether calendar's time of day is not after relate's; the date is not compared.
     */
    public static boolean isExpiredIgnoreDate(Calendar calendar, Calendar relate) {
        return timeOfDay(calendar) <= timeOfDay(relate);
    }

    public static boolean isSameDay(Calendar calendar, Calendar relate) {
        return dayKey(calendar) == dayKey(relate);
    }

    private static int dayKey(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static long timeOfDay(Calendar calendar) {
        return ((calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE)) * 60
                + calendar.get(Calendar.SECOND)) * 1000 + calendar.get(Calendar.MILLISECOND);
    }

    /**
     * Clears the hour and everything below it, leaving the start of that day.
     */
    public static void trimTimeBelowHour(Calendar calendar) {
        weeDay(calendar);
    }

    /**
     * Moves calendar to 00:00:00.000 of its day.
     */
    public static void weeDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The start of that day; month counts from 0.
     */
    public static Calendar getYMDCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public static String formatDate(Calendar calendar) {
        return formatYDMDate(calendar, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDateForEvent(long millis) {
        return formatYDMDate(getCalendar(millis), "yyyy-MM-dd HH:mm");
    }

    /**
     * The time of day in the 12- or 24-hour form the user chose.
     */
    public static String formatTimeByAMP(Calendar calendar, Context context) {
        boolean twelveHours = CommonConfig.getInstance(context).isTwelveHours();
        return formatYDMDate(calendar, twelveHours ? "hh:mm a" : "HH:mm");
    }

    public static String formatYDMDate(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    public static String getFullCalendarTime(Context context, long millis) {
        return formatYDMDate(getCalendar(millis), "EEE, MMM d, yyyy");
    }

    public static String getFullCalendarTimeForRussian(Context context, long millis) {
        return formatYDMDate(getCalendar(millis), "EEE, d MMMM yyyy");
    }

    public static String getScheduleTimeFormat(long millis, Context context) {
        return formatTimeByAMP(getCalendar(millis), context);
    }
}
