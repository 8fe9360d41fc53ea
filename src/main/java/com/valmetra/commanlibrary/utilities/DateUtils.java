package com.valmetra.commanlibrary.utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date helpers: everything of hicarelibrary's DateUtils (inherited statics), plus the
 * greeting, day-suffix, relative-time and day-boundary helpers the app screens use.
 */
public class DateUtils extends com.brareren.hicarelibrary.utilities.DateUtils {

    /**
     * "Good Morning" from 05:00 to 11:59, "Good Afternoon" from 12:00 to 16:59, otherwise
     * "Good Evening", by the device clock.
     */
    public static String getWelcomeMessage() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 12) {
            return "Good Morning";
        } else if (hour >= 12 && hour < 17) {
            return "Good Afternoon";
        }
        return "Good Evening";
    }

    /**
     * Full date with an ordinal day, e.g. "Tuesday, March 4th, 2025".
     */
    public static String getDateSuffix(Date date) {
        return getDateString(date, "EEEE, MMMM d") + daySuffix(date) + getDateString(date, ", yyyy");
    }

    /**
     * Short date with an ordinal day, e.g. "Tue, Mar 4th".
     */
    public static String dayWithSuffix(Date date) {
        return getDateString(date, "EEE, MMM d") + daySuffix(date);
    }

    /**
     * "Today", "Yesterday" or "Tomorrow" for those days (followed by the time as "hh:mm a" when
     * the format shows a time), otherwise the date in the given format.
     */
    public static String dayWithTime(Date date, String format) {
        String day = null;
        if (isToday(date)) {
            day = "Today";
        } else if (isYesterday(date)) {
            day = "Yesterday";
        } else {
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);
            if (isSameDay(date, tomorrow.getTime())) {
                day = "Tomorrow";
            }
        }
        if (day == null) {
            return getDateString(date, format);
        }
        if (format.contains("h") || format.contains("H")) {
            return day + " " + getDateString(date, SHORT_TIME);
        }
        return day;
    }

    /**
     * The calendar's day as "yyyy-MM-dd" in its own time zone.
     */
    public static String getURLFormatDateString(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_YYYY_MM_DD, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * Epoch milliseconds to a Date.
     */
    public static Date timeStampToDate(long timeStamp) {
        return new Date(timeStamp);
    }

    /**
     * Chat-style date of a ROUND_TRIP ("yyyy-MM-dd HH:mm:ss") string: see getMessageDate(Date).
     * An unparseable string gives "".
     */
    public static String getMessageDate(String date) {
        return getMessageDate(getDate(date, ROUND_TRIP));
    }

    /**
     * Age of a ROUND_TRIP ("yyyy-MM-dd HH:mm:ss") time: "Just now", "5 mins ago", "1 hour ago",
     * "3 days ago", "2 months ago", "1 year ago". "" for an unparseable string or a future time.
     */
    public static String getMessageTimeAgo(String date) {
        Date messageDate = getDate(date, ROUND_TRIP);
        if (messageDate == null) {
            return "";
        }
        long diff = dateDifference(new Date(), messageDate);
        if (diff < 0) {
            return "";
        }
        long minutes = diff / 60000L;
        long hours = minutes / 60;
        long days = hours / 24;
        if (minutes < 1) {
            return "Just now";
        } else if (hours < 1) {
            return minutes + (minutes == 1 ? " min ago" : " mins ago");
        } else if (days < 1) {
            return hours + (hours == 1 ? " hour ago" : " hours ago");
        } else if (days < 30) {
            return days + (days == 1 ? " day ago" : " days ago");
        } else if (days < 365) {
            long months = days / 30;
            return months + (months == 1 ? " month ago" : " months ago");
        }
        long years = days / 365;
        return years + (years == 1 ? " year ago" : " years ago");
    }

    /**
     * Last millisecond (23:59:59.999) of the date's day in the default time zone.
     */
    public static long getEndOfDayInMilli(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    private static String daySuffix(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
}
