/*
 * Static helpers for formatting and parsing dates with SimpleDateFormat patterns, shifting
 * millisecond timestamps between time zones, comparing dates by calendar day or year, and
 * producing relative labels such as "5 mins ago" or "Yesterday". Formatting goes through
 * getDateString in the default locale. Parsing through getDate uses the US locale and returns null
 * on failure, and callers such as localToUTC absorb that null in their own catch blocks. Calendar
 * comparisons run in the device's default time zone. The class keeps no state beyond constant
 * patterns and lookup arrays.
 */
package com.brareren.hicarelibrary.utilities;

import android.text.format.Time;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class DateUtils {


    public static final String FORMAT_MMM_DD_HH_MM_AA = "MMM d, hh:mm a";
    public static final String FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String FORMAT_EEEE_MMM_DD_YYYY = "EEEE, MMM d, yyyy";
    public static final String FORMAT_MMM_DD_YYYY_HH_MM_AA = "MMM d, yyyy hh:mm a";
    public static final String FORMAT_MMM_DD_YYYY = "MMM d, yyyy";
    /**
     * Format date time {@value}
     */

    public static final String GENERAL_DATE_SHORT_TIME = "M/d/yyyy hh:mm a";
    /**
     * Format date time {@value}
     */
    public static final String GENERAL_DATE_LONG_TIME = "M/d/yyyy hh:mm:ss a";
    /**
     * Format date time {@value}
     */
    public static final String FULL_DATE_SHORT_TIME = "MMMM d, yyyy hh:mm a";

    /**
     * Format date time {@value}
     */
    public static final String FULL_DATE_LONG_TIME = "MMMM d, yyyy hh:mm:ss a";
    /**
     * Format date {@value}
     */
    public static final String RFC1123 = "EEE, d MMM yyyy HH:mm:ss";

    /**
     * Format date {@value}
     */
    public static final String SHORT_DATE = "M/d/yyyy";

    /**
     * Format date {@value}
     */
    public static final String LONG_DATE = "MMMM d, yyyy";

    /**
     * Format date {@value}
     */
    public static final String SHORT_MONTH_DAY = "MMM d";

    /**
     * Format date {@value}
     */
    public static final String LONG_MONTH_DAY = "MMMM d";

    /**
     * Format date {@value}
     */
    public static final String LONG_TIME = "hh:mm:ss a";

    /**
     * Format date {@value}
     */
    public static final String LONG_TIME_24Hrs = "HH:mm:ss";

    /**
     * Format date {@value}
     */
    public static final String SHORT_TIME = "hh:mm a";
    /**
     * Format date {@value}
     */
    public static final String ROUND_TRIP = "yyyy-MM-dd HH:mm:ss";
    /**
     * Format date {@value}
     */
    public static final String UNIVERSAL_FULL_DATE_TIME = "EEEE, MMMM d, yyyy hh:mm:ss a";
    /**
     * Format date {@value}
     */
    public static final String YEAR_MONTH = "MMMM yyyy";
    public static final TimeZone utcTZ = TimeZone.getTimeZone("UTC");
    private static final String TAG = DateUtils.class.getSimpleName();
    /**
     * Matches 24-hour times with one- or two-digit hours from 0 to 23 and two-digit minutes. For
     * example, "7:05" and "23:59" match, while "24:00" and "7:5" do not.
     */
    private static final Pattern TimePattern = Pattern.compile("^([0-9]|0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]$");
    private static String[] weekDay = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri",
            "Sat"};
    private static String[] month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private static int[] monthValue = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    public static String getDateString(Date date, String outputDateFormate) {
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputDateFormate, Locale.getDefault());
        return outputFormat.format(date);
    }

    /**
     * The pattern is applied in the US locale, so month and day names in the input must be
     * English. A parse failure is logged and returns null rather than throwing.
     */
    public static Date getDate(String strDate, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        Date date = null;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            Log.e(TAG, "Exception in convert String to date.", e);
        }

        return date;
    }

    /**
     * Expects 1 to 7 as in Calendar.DAY_OF_WEEK, where 1 is Sunday. A value of 0 or 8 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getWeekDay(int value) {
        return weekDay[value - 1];
    }

    /**
     * Unlike getWeekDay, the index is zero-based, matching Calendar.MONTH: 0 gives "Jan" and 11
     * gives "Dec".
     */
    public static String getMonthName(int value) {
        return month[value];
    }

    /**
     * Converts a zero-based Calendar.MONTH index to the 1-based month number, so 0 gives 1 and 11
     * gives 12.
     */
    public static int getMonthValue(int value) {
        return monthValue[value];
    }

    /**
     * Returns the default zone's ID, or an empty string if looking it up throws.
     */
    public static String getSystemTimeZone() {
        String timeZoone;
        try {
            TimeZone current = Calendar.getInstance().getTimeZone();
            timeZoone = current.getID();
        } catch (Exception e) {
            e.printStackTrace();
            timeZoone = "";
        }


        return timeZoone;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". If the text does not parse, getDate returns null, d.getTime()
     * throws, and the catch turns that into 0.
     */
    public static long localToUTC(String strDate) {
        try {
            Date d = getDate(strDate, ROUND_TRIP);
            return getUTCTimeFromLocalDate(new Date(d.getTime()), ROUND_TRIP, String.valueOf((TimeZone.getDefault())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same flow as localToUTC but date-only, so the result is midnight of that day in the default
     * zone, or 0 when the text does not parse.
     */
    public static long localToUTCForSlot(String strDate) {
        try {
            String format = "yyyy-MM-dd";
            Date d = getDate(strDate, format);
            return getUTCTimeFromLocalDate(new Date(d.getTime()), format, String.valueOf((TimeZone.getDefault())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The instant is formatted with DATEFORMAT in the default zone and then parsed back with the
     * same formatter. Any field the pattern lacks is therefore dropped. With "yyyy-MM-dd
     * HH:mm:ss", milliseconds are cut, for example 12:00:00.750 becomes 12:00:00.000.
     */
    public static long getUTCTimeFromLocalDate(Date local, String DATEFORMAT, String timeZone) {
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(local);
        calendar.setTimeZone(tz);
        final SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
        final String utcTime = sdf.format(calendar.getTime());

        try {
            return sdf.parse(utcTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Every branch reduces to offset2 minus offset1, the millisecond offset of tz2 minus that of
     * tz1 at the given instant. With tz1 at UTC (0) and tz2 at +05:30 (19800000), the first branch
     * negates offset2 and then negates the sum, giving 19800000. With tz1 at -05:00 (-18000000)
     * and tz2 at UTC, the second branch gives 0 + 18000000.
     */
    private static long getTimeZoneOffset(long date, TimeZone tz1, TimeZone tz2) {
        long result;
        final int offset1 = tz1.getOffset(date);
        int offset2 = tz2.getOffset(date);

        if (offset1 >= 0) {
            if (offset2 > 0)
                offset2 *= -1;
            else
                offset2 = Math.abs(offset2);
            result = (offset1 + offset2) * -1;
        } else {
            if (offset2 <= 0) {
                offset2 = Math.abs(offset2) * -1;
            }
            result = offset2 + Math.abs(offset1);
        }
        return result;
    }

    public static long toLocalTime(long date, TimeZone tz) {
        return convertTime(date, utcTZ, tz);
    }

    public static long toUTC(long date, TimeZone tz) {
        return convertTime(date, tz, utcTZ);
    }

    /**
     * Adds tz2's offset minus tz1's to the timestamp. For example, toLocalTime with +05:30 moves a
     * UTC value forward by 19800000 ms, and toUTC with the same zone moves it back.
     */
    public static long convertTime(long date, TimeZone tz1, TimeZone tz2) {
        // shift the time by the offset between the two zones
        date = date + getTimeZoneOffset(date, tz1, tz2);
        return date;
    }

    public static Date millisecondsToDate(long milliseconds) {
        Date date = new Date();
        date.setTime(milliseconds);
        return date;
    }

    /**
     * Both times are cut to whole seconds before subtracting, so the result is always a multiple
     * of 1000. For example, 10500 ms minus 2900 ms gives 10000 - 2000 = 8000. A null date throws
     * inside the try, is logged, and returns 0.
     */
    public static long dateDifference(Date date1, Date date2) {
        long r = 0;

        try {
            long time1 = (date1.getTime() / 1000) * 1000;
            long time2 = (date2.getTime() / 1000);
            r = time1 - (time2 * 1000);

        } catch (Exception e) {
            Log.e(TAG, "Exception in dateDifference(Date,Date)", e);
        }

        return r;
    }

    /**
     * Compares era, year and day-of-year, each read in the default zone, so two instants on the
     * same local calendar day match whatever their times. Null arguments throw
     * IllegalArgumentException.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException(
                    "The dates must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException(
                    "The dates must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance().getTime());
    }

    /**
     * Moves the current time back one calendar day and then compares by day, so any time on the
     * previous local date counts.
     */
    public static boolean isYesterday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return isSameDay(date, cal.getTime());
    }

    public static boolean isSameYear(Date date) {
        return isSameYear(date, Calendar.getInstance().getTime());
    }

    // check with same year date
    public static boolean isSameYear(Date date1, Date date2) {
        // Compares only era and year in the default zone. Null arguments throw
        // IllegalArgumentException.
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException(
                    "The dates must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameYear(cal1, cal2);
    }

    public static boolean isSameYear(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException(
                    "The dates must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
    }
    // return date in chat/message format

    public static String getMessageDate(Date messageDate) {
        // Age is measured in whole seconds from now. Under 60000 ms gives "Just now", so future
        // dates (negative differences) do too. Under an hour gives whole minutes, for example
        // 150000 ms is "2 mins ago". Under a day gives hours, singular only for exactly 1.
        // Anything older gives a date, with the year only when it is not the current year. A null
        // date returns an empty string.
        long differenceInMili = 0;
        String time = "";
        if (messageDate != null) {
            differenceInMili = dateDifference(new Date(), messageDate);
            if (differenceInMili < 60000L) {
                time = "Just now";
            } else if (differenceInMili < 3600000L) {
                long differenceInMinute = differenceInMili / 60000;
                time = differenceInMinute + " mins ago";
            } else if (differenceInMili < 86400000L) {
                long differenceInHour = differenceInMili / 3600000;
                time = (differenceInHour == 1) ? differenceInHour + " hour ago" : differenceInHour + " hours ago";
            } else {
                if (isSameYear(messageDate)) {
                    time = getDateString(messageDate, "MMM d");
                    // Removes periods that some locales add to abbreviated month names.
                    time = time.replaceAll("\\.", "");
                } else {
                    time = getDateString(messageDate, "MMM d, yyyy");
                    time = time.replaceAll("\\.", "");
                }
            }
        }

        return time;
    }

    /**
     * Replaces only the seconds field and keeps milliseconds and the other fields. A null date is
     * returned unchanged as null.
     */
    public static Date setSeconds(Date date, int seconds) {
        Date returnDate = date;
        if (date != null)
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.set(Calendar.SECOND, seconds);
                returnDate = cal.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return returnDate;
    }

    /**
     * Adds the default zone's offset at that instant, honouring daylight saving, then passes the
     * value through android.text.format.Time and back to millis. Any exception yields 0.
     */
    public static long utcToLocal(long date) {
        long resultTime = 0;
        try {
            Time time = new Time();
            /*based on UTC value, get offset (with honoring daylight saving)
            from this offset get local time*/
            time.set(date + TimeZone.getDefault().getOffset(date));
            resultTime = time.toMillis(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultTime;
    }

    /**
     * Input must match "MMM d, yyyy" in the default locale. Both sides are cut to midnight, so
     * equality means the same calendar day. A date other than today or yesterday is returned as
     * the original text.
     */
    public static String formatToYesterdayOrToday(String dateTime) {
        String returnDate = "";
        SimpleDateFormat sdf = new  SimpleDateFormat("MMM d, yyyy");
        Date date = null;
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Setting both HOUR and HOUR_OF_DAY to 0 gives midnight whether the parsed time fell in AM
        // or PM.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar todayDate = Calendar.getInstance();
        todayDate.set(Calendar.HOUR, 0);
        todayDate.set(Calendar.HOUR_OF_DAY, 0);
        todayDate.set(Calendar.MINUTE, 0);
        todayDate.set(Calendar.SECOND, 0);
        todayDate.set(Calendar.MILLISECOND, 0);

        Calendar yesterdayDate = Calendar.getInstance();
        yesterdayDate.set(Calendar.HOUR, 0);
        yesterdayDate.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayDate.set(Calendar.MINUTE, 0);
        yesterdayDate.set(Calendar.SECOND, 0);
        yesterdayDate.set(Calendar.MILLISECOND, 0);
        yesterdayDate.add(Calendar.DATE, -1);

        if (calendar.compareTo(todayDate) == 0) {
            returnDate = "Today";
        } else if (calendar.compareTo(yesterdayDate) == 0) {
            returnDate = "Yesterday";
        } else {
            returnDate = dateTime;
        }
        return returnDate;
    }


    /**
     * Compares instants only, so the US locale on the second calendar does not affect the result.
     */
    public static boolean isBefore(long time) {
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance(Locale.US);
        c.setTimeInMillis(time);

        Date givenDate = c.getTime();
        Date currentDate = today.getTime();
        return givenDate.before(currentDate);
    }


    /**
     * Returns true only when the given "yyyy-MM-dd" date is later than today. Today, earlier dates
     * and unparseable input return false.
     */
    public static boolean isDateAfter(String givenDate) {
        try {
            String format = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // The current time is formatted with the full date-time pattern, but parse reads only
            // the leading "yyyy-MM-dd" part, so date1 is today at midnight.
            Date date1 = sdf.parse(getDateString(new Date(), ROUND_TRIP));
            Date date2 = sdf.parse(givenDate);
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(date1);
            c2.setTime(date2);

            if (c2.after(c1)) {
                return true;
            }
            if (c2.before(c1)) {
                Log.e(TAG, "isDateAfter: Date1 is before Date2");
            }
            if (c2.equals(c1)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;

    }


    /**
     * True only when the given "yyyy-MM-dd" date is today's date in the default zone. Parse
     * failures return false.
     */
    public static boolean isDateEqual(String givenDate) {
        try {
            String format = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date1 = sdf.parse(getDateString(new Date(), "yyyy-MM-dd"));
            Date date2 = sdf.parse(givenDate);
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(date1);
            c2.setTime(date2);

            if (c2.equals(c1)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;

    }

    /**
     * Inclusive at both ends, so a date equal to startDate or endDate counts as between. Any null
     * argument gives false.
     */
    public static boolean between(Date myDate, Date startDate, Date endDate) {
        if (myDate != null && startDate != null && endDate != null) {
            if (myDate.after(startDate) && myDate.before(endDate)) {
                return true;
            } else if (myDate.equals(startDate)) {
                return true;
            } else if (myDate.equals(endDate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whole hours from serverTime to the device clock, truncated toward zero. For example, a
     * difference of 7200000 ms gives 2, and 5400000 ms gives 1.
     */
    public static long differenceBetweenTwo(long serverTime) {
        long devicetime = System.currentTimeMillis();
        long differenceLongValue = 0;
        try {
            differenceLongValue = (devicetime - serverTime) / 1000 / 60 / 60;
            long days = differenceLongValue / 24;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return differenceLongValue;
    }

    /**
     * Keeps the time of day and moves only the day to the 1st of the same month.
     */
    public static Calendar getFirstDay(Date date) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal;
    }


}
