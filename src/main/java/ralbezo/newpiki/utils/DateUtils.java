/*
 * Converts between date strings in several fixed patterns and Date, Calendar or millisecond
 * values, and turns timestamps into relative labels. Server times arrive as UTC strings in the
 * millisecond pattern: utc2Local re-renders them in the device zone, getTimeMillis parses that
 * local string back to epoch milliseconds, and the relative-time helpers subtract that from
 * System.currentTimeMillis(). Formatters are created per call, so no formatter state is shared
 * between calls. Failure handling differs by method: some wrap errors in PikiParseException, some
 * log to Crashlytics and return the input or null, and some fall back to the current time.
 */
package ralbezo.newpiki.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.PikiParseException;
import ralbezo.newpiki.utils.callback.ReturnCallback;
import ralbezo.newpiki.utils.callback.Template;

public class DateUtils {

    /**
     * Pattern of server timestamps, which are always parsed and formatted with the UTC zone set
     * explicitly.
     */
    private final static String UTC_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Date, a space, then the am/pm marker, 12-hour hour and minutes joined by colons; getTimeAgo
     * relies on this shape when it splits the string.
     */
    private final static String TIME_AGO_PATTERN = "yyyy-MM-dd a:h:mm";
    private final static String LOCAL_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private final static String CONTENT_UDATE_PATTERN = "yyyy.MM.dd HH:mm";

    private final static String YEAR_MM_DD = "yyyy-MM-dd";

    private static final String RFC_2616 = "EEE, dd MMM yyyy HH:mm:ss z";
    private static final String UTC_TIME_AA = "aa  hh:mm";
    private static final String UTC_TIME_HH_MM = "HH:mm";
    /**
     * Millisecond multiples; UNIT_DAY is 86,400,000 ms and drives the day arithmetic in
     * isToday(long).
     */
    private static final long UNIT_SECOND = 1000;
    private static final long UNIT_MINUTE = 60 * UNIT_SECOND;
    private static final long UNIT_HOUR = 60 * UNIT_MINUTE;
    private static final long UNIT_DAY = 24 * UNIT_HOUR;

    /**
     * Runs a Date-producing callback and rethrows any exception, checked or not, as
     * PikiParseException, so callers such as parseLocalTime need no throws clause.
     */
    public static class ParseTemplate implements Template<Date> {
        private ParseTemplate() {
        }

        @Override
        public Date templateMethod(ReturnCallback<Date> callback) {
            try {
                return callback.call();
            } catch (Exception e) {
                throw new PikiParseException(e);
            }
        }
    }

    /**
     * Same wrapping as ParseTemplate, for String-producing callbacks.
     */
    public static class FormatTemplate implements Template<String> {
        private FormatTemplate() {
        }

        @Override
        public String templateMethod(ReturnCallback<String> callback) {
            try {
                return callback.call();
            } catch (Exception e) {
                throw new PikiParseException(e);
            }
        }
    }

    /**
     * Parses in the default zone and locale; text after the seconds is ignored because
     * parse(String) need not consume the whole input.
     */
    public static Date parseLocalTime(final String dateString) {
        return new ParseTemplate().templateMethod(new ReturnCallback<Date>() {
            @Override
            public Date call() throws ParseException {
                return new SimpleDateFormat(LOCAL_TIME_PATTERN).parse(dateString);
            }
        });
    }

    public static String formatLocalTime(final Date date) {
        return new FormatTemplate().templateMethod(new ReturnCallback<String>() {
            @Override
            public String call() throws ParseException {
                return new SimpleDateFormat(LOCAL_TIME_PATTERN).format(date);
            }
        });
    }

    /**
     * Dot-separated date with minutes and no seconds, in the default zone.
     */
    public static String formatContentUdate(final Date date) {
        return new FormatTemplate().templateMethod(new ReturnCallback<String>() {
            @Override
            public String call() throws ParseException {
                return new SimpleDateFormat(CONTENT_UDATE_PATTERN).format(date);
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    public static long addDay(String time, int amount) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cal = Calendar.getInstance();
        try {
            Date d = sdf.parse(time);
            cal.setTime(d);
            cal.add(Calendar.DAY_OF_MONTH, amount);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The millis value is boxed to a Number, which SimpleDateFormat formats as an instant.
        String date = sdf.format(cal.getTimeInMillis());
        return Long.parseLong(date);
    }

    /**
     * Inverse of the parsing in utc2Local: renders the instant in UTC with milliseconds.
     */
    public static String formatUtcTime(Date date) {
        SimpleDateFormat formatUTC = new SimpleDateFormat(UTC_TIME_PATTERN);
        formatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatUTC.format(date);
    }

    /**
     * Reads a UTC server timestamp and re-renders the same instant in the device's default zone,
     * either 24-hour or, with hasApm, in the am/pm pattern; milliseconds are dropped. With a UTC+9
     * zone, 10:00:00.000 UTC becomes 19:00:00. Any failure is logged to Crashlytics and the input
     * is returned unchanged, so callers that parse the result can receive the raw UTC string.
     */
    public static String utc2Local(String utcTime, boolean hasApm) {

        SimpleDateFormat sdf = new SimpleDateFormat(UTC_TIME_PATTERN);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(utcTime);
            SimpleDateFormat localFormat =
                    new SimpleDateFormat(hasApm ? TIME_AGO_PATTERN : LOCAL_TIME_PATTERN);
            localFormat.setTimeZone(TimeZone.getDefault());
            return localFormat.format(date.getTime());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("utcTime: " + utcTime);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return utcTime;
        }
    }

    public static String utc2Local(String utcTime) {
        return utc2Local(utcTime, false);
    }
    
    /**
     * Parses a date-only string as UTC midnight and shows that instant's local date, so in zones
     * west of UTC the result is the previous day. Trailing time text is ignored by the parse, and
     * failure returns null rather than the input.
     */
    public static String utc2LocalYY(String utcTime) {
    	SimpleDateFormat sdf = new SimpleDateFormat(YEAR_MM_DD);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(utcTime);
            SimpleDateFormat localFormat =
                    new SimpleDateFormat(YEAR_MM_DD);
            localFormat.setTimeZone(TimeZone.getDefault());
            return localFormat.format(date.getTime());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("utcTime: " + utcTime);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * English locale keeps the marker as AM or PM; the result is the marker, two spaces, then the
     * 12-hour time, e.g. 19:05 local gives PM  07:05. Returns null on failure.
     */
    public static String utc2LocalAA(String utcTime) {

        SimpleDateFormat sdf = new SimpleDateFormat(UTC_TIME_PATTERN, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(utcTime);
            SimpleDateFormat localFormat = new SimpleDateFormat(UTC_TIME_AA, Locale.ENGLISH);
            localFormat.setTimeZone(TimeZone.getDefault());
            return localFormat.format(date.getTime());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("utcTime: " + utcTime);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Local 24-hour time of day, e.g. 10:30 UTC in a UTC+9 zone gives 19:30; null on failure.
     */
    public static String utc2LocalHHMM(String utcTime) {

        SimpleDateFormat sdf = new SimpleDateFormat(UTC_TIME_PATTERN, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(utcTime);
            SimpleDateFormat localFormat = new SimpleDateFormat(UTC_TIME_HH_MM, Locale.ENGLISH);
            localFormat.setTimeZone(TimeZone.getDefault());
            return localFormat.format(date.getTime());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("utcTime: " + utcTime);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A ParseException leaves the calendar at the current time instead of failing.
     */
    public static Calendar utc2Calendar(String utcTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(UTC_TIME_PATTERN);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(utcTime));
        } catch (ParseException e) {
            e.printStackTrace();
            calendar.setTime(new Date());
        }
        return calendar;
    }

    /**
     * True when the instant falls on the same local calendar day as now. The plus-or-minus one-day
     * span is a cheap filter; only inside it are both instants turned into local day numbers and
     * compared.
     */
    public static boolean isToday(long comparison) {
        long now = System.currentTimeMillis();
        long span = now - comparison;
        if (span < UNIT_DAY && span > -UNIT_DAY) {
            TimeZone tz = TimeZone.getDefault();
            if (millis2Days(now, tz) == millis2Days(comparison, tz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Local day count since the epoch: adds the zone offset in effect at that instant, daylight
     * saving included, then divides by a day. With offset +9h, 20:00 UTC becomes 05:00 of the next
     * day, matching the local date.
     */
    private static long millis2Days(long millis, TimeZone tz) {
        return (millis + tz.getOffset(millis)) / UNIT_DAY;
    }

    /**
     * Compares whole hours elapsed since the UTC timestamp with the current local hour of day
     * rather than comparing dates. At 14:30, an event 3h20m ago gives 3, not above 14, so true;
     * one 15 hours ago gives false.
     */
    public static boolean isToday(String utcTime) {
        String localTime = DateUtils.utc2Local(utcTime);
        Calendar calendar = Calendar.getInstance();
        int nowH = calendar.get(Calendar.HOUR_OF_DAY);
        long nowTime = System.currentTimeMillis();
        // utc2Local output is parsed back in the default zone, so the two zone shifts cancel and
        // this is the instant of utcTime to the second.
        long commentTime = getTimeMillis(localTime);
        long showDate = nowTime - commentTime;
        long minutes = showDate / 1000 / 60;
        long hour = minutes / 60;

        if (hour > nowH) {
            return false;
        }
        return true;
    }

    /**
     * True when the timestamp is less than 24 whole hours old; empty or null input returns false,
     * and a future timestamp gives a negative difference that also counts as new.
     */
    public static boolean isNew(String utcTime) {
        boolean ret = false;
        if (TextUtils.isEmpty(utcTime)) {
            return ret;
        }
        String localTime = utc2Local(utcTime);
        long t = System.currentTimeMillis() - getTimeMillis(localTime);
        long hour = t / 1000 / 60 / 60;
        if (hour < 24) {
            ret = true;
        }
        return ret;
    }

    /**
     * Returns false only for null; otherwise it returns true or throws IllegalArgumentException
     * when the date is later than now. A yyyy-MM-dd for today parses to local midnight, which is
     * not after now, so it returns true.
     */
    public static boolean isBeforeToday(String date) {
        if(date == null){
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar birthDayCal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(YEAR_MM_DD);
        Date birthDay = new Date();
        try {
            birthDay = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        birthDayCal.setTime(birthDay);
        if(now.before(birthDayCal)){
            throw new IllegalArgumentException("The birthDay is after Now.It's unbelievable!");
        }
        return true;
    }

    /**
     * Full years between a yyyy-MM-dd date and now in the default zone; null returns 0 and a date
     * after now throws IllegalArgumentException. In the birthday month, with today's day of month
     * one less than the birth day, a 30-year difference becomes 29.
     */
    @SuppressLint("SimpleDateFormat")
    public static int getAge(String date) {
        if(date == null){
            return 0;
        }
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(YEAR_MM_DD);
        Date birthDay = new Date();
        try {
            birthDay = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(now.getTime().before(birthDay)){
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH);
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
        // The same calendar is reused to read the birth fields, so the current fields must be
        // saved first.
        now.setTime(birthDay);
        int yearBirth = now.get(Calendar.YEAR);
        int monthBirth = now.get(Calendar.MONTH);
        int dayOfMonthBirth = now.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // An earlier month always removes a year; the same month removes one only when the birth
        // day has not yet come.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if(dayOfMonthNow < dayOfMonthBirth){
                    age--;
                }
            }else{
                age--;
            }
        }
        return age;
    }

    /**
     * Parses a local time string, with or without the am/pm pattern.
     *
     * @param utcTime
     * @return a Long value.
     */
    public static long getTimeMillis(String utcTime, boolean hasApm) {
        // This parses in the default zone, so it expects the local strings that utc2Local
        // produces. On a parse failure the result is the current time.
        SimpleDateFormat sdf = new SimpleDateFormat(hasApm ? TIME_AGO_PATTERN : LOCAL_TIME_PATTERN);
        Date result = new Date();
        try {
            // Only the leading pattern must match, so trailing text such as milliseconds is
            // ignored.
            result = sdf.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result.getTime();
    }

    /**
     * Converts a UTC timestamp to local yyyy.MM.dd HH:mm; empty input comes back unchanged. The
     * ParsePosition overload returns null instead of throwing, and in that case the utc2Local
     * string is returned as is.
     */
    public  static String getSeriesListDate(String utcTime){
        if (TextUtils.isEmpty(utcTime)) {
            return utcTime;
        }
        String lTime = utc2Local(utcTime);
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat dateFormat = new SimpleDateFormat(LOCAL_TIME_PATTERN);
        Date strToDate = dateFormat.parse(lTime, pos);
        if (strToDate == null) {
            return lTime;
        }
        String dateTime = "yyyy.MM.dd HH:mm";
        String getdate = new SimpleDateFormat(dateTime).format(strToDate);
        return getdate;

    }

    /**
     * Same steps as getSeriesListDate, but the date has a trailing dot and only HH:mm is shown
     * when isToday(String) holds.
     */
    public static String getCommentDate(String utcTime) {
        if (TextUtils.isEmpty(utcTime)) {
            return utcTime;
        }
        String lTime = utc2Local(utcTime);
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat dateFormat = new SimpleDateFormat(LOCAL_TIME_PATTERN);
        Date strToDate = dateFormat.parse(lTime, pos);
        if (strToDate == null) {
            return lTime;
        }
        String dateTime = "yyyy.MM.dd. HH:mm"; // today is ->  HH:mm
        SimpleDateFormat format = new SimpleDateFormat(dateTime);
        if (isToday(utcTime)) {
            format = new SimpleDateFormat("HH:mm");

        }
        return format.format(strToDate);
    }

    /**
     * Labels a UTC timestamp by local day: before yesterday it shows the date with dots, yesterday
     * fills noti_time_day_ago with marker, hour and minutes, and today it shows hours, minutes or
     * now from the elapsed time.
     */
    public static String getTimeAgo(Context context, String utcTime) {
        String lTime = DateUtils.utc2Local(utcTime, true);
        long nowTime = System.currentTimeMillis();
        long targetTime = getTimeMillis(lTime, true);
        String ret = "";
        // The first ten characters of the am/pm local string are the yyyy-MM-dd date, which
        // compareTime checks against today and yesterday.
        int compStr = DateUtils.compareTime(lTime.substring(0, 10));
        if (compStr == -2) {
            lTime = lTime.substring(0, 10);
            lTime = lTime.replaceAll("-", ".");
            return lTime;
        } else if (compStr == -1) {
            String[] tmp = null;
            try {
                // Splitting on the space gives the date and marker:h:mm; splitting the second part
                // on colons gives marker, hour and minutes as the three format arguments.
                tmp = lTime.split(" ");
                tmp = tmp[1].split(":");
                return String.format(context.getString(R.string.noti_time_day_ago),
                        tmp[0], tmp[1], tmp[2]);
            } catch (ArrayIndexOutOfBoundsException e) {
                // When the split yields too few pieces, the three values are cut at fixed offsets
                // after the date instead.
                tmp = new String[3];
                lTime = lTime.substring(11);
                tmp[0] = lTime.substring(0, 2);
                tmp[1] = lTime.substring(3, 5);
                tmp[2] = lTime.substring(6, 8);
                return String.format(context.getString(R.string.noti_time_day_ago),
                        tmp[0], tmp[1], tmp[2]);
            }
        } else {
            long showDate = nowTime - targetTime;
            long minutes = showDate / 1000 / 60;
            long hour = minutes / 60;
            String ago = "";
            // At least 60 minutes shows whole hours, e.g. 135 minutes gives 2; under one minute
            // truncates to 0 and shows now.
            if (minutes >= 60) {
                ago = String.format(context.getString(R.string.noti_time_hour_ago),
                        String.valueOf(hour));
            } else if (minutes == 0) {
                ago = context.getString(R.string.noti_time_now);
            } else {
                ago = String.format(context.getString(R.string.noti_time_minute_ago),
                        String.valueOf(minutes));
            }
            ret = ago;
        }
        return ret;
    }

    /**
     * True once at least the given number of whole minutes have passed, e.g. 9m59s elapsed with
     * minutes 10 truncates to 9, so false.
     */
    public static boolean isTimeOver(String utcTime, long minutes) {
        boolean ret = false;
        String lTime = DateUtils.utc2Local(utcTime);
        long nowTime = System.currentTimeMillis();
        long targetTime = getTimeMillis(lTime);
        long showDate = nowTime - targetTime;
        long minutesOver = showDate / 1000 / 60;
        if (minutesOver >= minutes) {
            ret = true;
        }
        return ret;
    }

    /**
     * Returns 0 when the yyyy-MM-dd string is today in the default zone, -1 for yesterday, and -2
     * for anything else, including future dates and strings in other formats.
     */
    public static int compareTime(String targetDate) {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat(YEAR_MM_DD);
        if (sf.format(d).equals(targetDate)) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        if (sf.format(cal.getTime()).equals(targetDate)) {
            return -1;
        }
        return -2;
    }

    /**
     * Parses a local time string without the am/pm pattern.
     *
     * @param strDate
     * @return a Long value.
     */
    public static long getTimeMillis(String strDate) {
    	return getTimeMillis(strDate, false);
    }

    /**
     * Parses HTTP-date strings; Locale.US keeps day and month names in English regardless of the
     * device locale, and failures surface as PikiParseException.
     */
    public static Date parseRfc2616(final String dateString) {
        return new ParseTemplate().templateMethod(new ReturnCallback<Date>() {
            @Override
            public Date call() throws ParseException {
                return new SimpleDateFormat(RFC_2616, Locale.US).parse(dateString);
            }
        });
    }

    /**
     * Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7: subtracting one makes Sunday 0,
     * which is moved to 7.
     */
    public static int getDayOfWeek() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (day == 0) {
            day = 7;
        }
        return day;
    }

    /**
     * The part before the first space must suit java.sql.Date.valueOf, which throws
     * IllegalArgumentException otherwise; it is reformatted with a two-digit year.
     */
    public static String convertDate(String date) {
        java.sql.Date qq = java.sql.Date.valueOf(date.split(" ")[0].toString());

        SimpleDateFormat form = new SimpleDateFormat("yy/MM/dd");
        String result = form.format(qq);
        return result;
    }

    /**
     * Dots become dashes, so the whole input must be a bare date; month 3 day 7 gives 0307.
     */
    public static String getMonthAndDay(String date) {
        java.sql.Date qq = java.sql.Date.valueOf(date.replace(".", "-"));

        SimpleDateFormat form = new SimpleDateFormat("MMdd");
        String result = form.format(qq);
        return result;
    }

    /**
     * Takes the Monday-first numbering that getDayOfWeek returns; other values give ALL, or END
     * when sun equals END.
     */
    public static String getServiceDay(int day, String sun) {
        String newDay = "ALL";
        if (day == 1) {
            newDay = "MON";
        } else if (day == 2) {
            newDay = "TUE";
        } else if (day == 3) {
            newDay = "WED";
        } else if (day == 4) {
            newDay = "THU";
        } else if (day == 5) {
            newDay = "FRI";
        } else if (day == 6) {
            newDay = "SAT";
        } else if (day == 7) {
            newDay = "SUN";
        } else {
            if (sun != null) {
                if (sun.equals("END")) {
                    newDay = "END";
                }
            }
        }
        return newDay;
    }

    /**
     * Drops the time from a local yyyy-MM-dd HH:mm:ss string and swaps dashes for dots; unparsable
     * input is returned unchanged.
     */
    public static String covertNoticeDate(String date) {
        SimpleDateFormat formatter = null;
        formatter = new SimpleDateFormat(LOCAL_TIME_PATTERN);
        Date dateToConvert = formatter.parse(date, new ParsePosition(0));
        if (dateToConvert == null) {
            return date;
        }
        formatter = new SimpleDateFormat("yyyy.MM.dd");
        String stringDate = formatter.format(dateToConvert);
        return stringDate;
    }

    /**
     * Buckets elapsed time: up to 5 minutes, under an hour, whole hours while fewer than the
     * current hour of day, then the next 24 hours as yesterday; otherwise the local date.
     */
    public static String getCustomDateStyle(String utcTime) {
        String localTime = DateUtils.utc2Local(utcTime);
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR_OF_DAY is the 24-hour clock value, 0 to 23.
        int noew_h = calendar.get(Calendar.HOUR_OF_DAY);
        long nowTime = System.currentTimeMillis();
        long commentTime = getTimeMillis(localTime);
        long showDate = nowTime - commentTime;
        long minutes = showDate / 1000 / 60;
        long hour = minutes / 60;
        // Field 0 is the yyyy-MM-dd date part of the local string, used as the fallback label.
        String[] tmp = localTime.split(" ");
        if (minutes <= 5) {
            return "right now";
        } else if (minutes < 60) {
            return "before " + minutes + "min";
        } else if (minutes >= 60 && hour < noew_h) {
            return "before " + hour + "hr";
        } else if (hour > noew_h && hour < noew_h + 24) {
            return "yesterday";
        }
        return tmp[0];
    }

    /**
     * Maps Calendar.SUNDAY to SATURDAY to day-name string resources; any other value returns 0.
     */
    public static int getWeekDayResId(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return R.string.day_week_sun;

            case Calendar.MONDAY:
                return R.string.day_week_mon;

            case Calendar.TUESDAY:
                return R.string.day_week_tue;

            case Calendar.WEDNESDAY:
                return R.string.day_week_wed;

            case Calendar.THURSDAY:
                return R.string.day_week_thu;

            case Calendar.FRIDAY:
                return R.string.day_week_fri;

            case Calendar.SATURDAY:
                return R.string.day_week_sat;

            default:
                return 0;
        }
    }
    /**
     * Any value other than Calendar.AM, out-of-range ones included, maps to the pm string.
     */
    public static int getApmResId(int amPm) {
        if (amPm == Calendar.AM) {
            return R.string.cal_am;
        } else {
            return R.string.cal_pm;
        }
    }

    /**
     * Picks the largest unit that fits the seconds elapsed: 360-day years, 30-day months, weeks,
     * days, hours, minutes, then seconds, each count truncated. 100,000 s is under a week but at
     * least 86,400, so it shows 1 day. Null gives an empty string, and a future time falls through
     * to a negative seconds count.
     */
    public static String getTimeAgo(Long date) {

        if (date == null) {
            return "";
        }


        long seconds = (System.currentTimeMillis() - date) / 1000;

        // These int products stay well below Integer.MAX_VALUE; the largest, 31,104,000, is the
        // 360-day year.
        if (seconds >= (60 * 60 * 24 * 30 * 12)) {

            return String.format("%d년 전", (seconds / (60 * 60 * 24 * 30 * 12)));

        } else if (seconds >= (60 * 60 * 24 * 30)) {

            return String.format("%d달 전", (seconds / (60 * 60 * 24 * 30)));

        } else if (seconds >= (60 * 60 * 24 * 7)) {

            return String.format("%d주 전", (seconds / (60 * 60 * 24 * 7)));

        } else if (seconds >= (60 * 60 * 24)) {

            return String.format("%d일전", (seconds / (60 * 60 * 24)));

        } else if (seconds >= (60 * 60)) {

            return String.format("%d시간 전", (seconds / (60 * 60)));

        } else if (seconds >= 60) {

            return String.format("%d분 전", (seconds / 60));

        } else {

            return String.format("%d초 전", (seconds));

        }

    }
}
