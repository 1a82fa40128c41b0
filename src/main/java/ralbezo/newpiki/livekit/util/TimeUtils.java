/*
 * Static helpers that convert between epoch millis, Date objects and formatted strings. Each call
 * builds its own SimpleDateFormat, so no formatter state is shared between calls; the one overload
 * that takes a caller's formatter changes that formatter's zone. The utc2Local family parses text
 * with a UTC-zoned formatter and re-formats the same instant in the device's default zone,
 * sometimes adding an offset. getAfter10MinTime and getAfter24HourTime feed localToUTC's shifted
 * Date into those helpers. Parse failures give back sentinel values ("", "0", 0 or false) rather
 * than exceptions.
 */
package ralbezo.newpiki.livekit.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static final String FORMAT_YYYYMM = "yyyy-MM";
    /**
     * Digits are not pattern letters, so "01" is copied literally and the output always names the
     * first day of the month.
     */
    public static final String FORMAT_YYYYMM01 = "yyyy-MM-01";
    public static final String FORMAT_YYYYMMDD = "yyyy-MM-dd";
    public static final String FORMAT_DD_MM_YYYY = "dd/MM/yyyy";
    /**
     * Non-letter characters in these patterns are copied literally between the date fields.
     */
    public static final String FORMAT_NIANYUERI = "yyyy年MM月dd日";
    public static final String FORMAT_YUERI = "MM月dd日";
    public static final String FORMAT_YUERIZHOU = "MM月dd日 (E)";
    public static final String FORMAT_HHMM = "HH:mm";
    /**
     * Full weekday name, two spaces, then a 12-hour clock followed by the AM/PM marker.
     */
    public static final String FORMAT_WWHH = "EEEE  hh:mmaa";
    public static final String FORMAT_MMSS = "mm:ss";

    public static final String FORMAT_YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_HHMMSS = "HH:mm:ss";

    public static final String MMSS = "mm:ss";
    public static final String YYYY = "yyyy";

    /**
     * Formats the current instant with the zone looked up by the ID "gmt"; an ID that getTimeZone
     * does not recognise also resolves to GMT.
     */
    public static String Local2UTC() {
        SimpleDateFormat sdfOut = new SimpleDateFormat(FORMAT_YYYYMMDDHHMMSS);
        sdfOut.setTimeZone(TimeZone.getTimeZone("gmt"));
        return sdfOut.format(new Date());
    }

    /**
     * Parses in the default zone and returns epoch millis as decimal text; unparseable input
     * yields "0".
     */
    public static String dateToStamp(String s) {
        Date date = null;
        String val = null;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_YYYYMMDDHHMMSS);
        try {
            date = format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
        val = String.valueOf(date.getTime());
        return val;
    }

    /**
     * The time == 0 check unboxes, so a null time throws NullPointerException. A zero time returns
     * "00:00" whatever the pattern; other values are formatted in the default zone.
     */
    public static String format(Long time, String format) {
        if (time == 0) return "00:00";
        SimpleDateFormat formatter = new SimpleDateFormat(
                format);
        Date date = new Date(time);
        return formatter.format(date);
    }

    /**
     * Splits a duration into days, hours, minutes and seconds. Days are not printed, so hours stay
     * 0–23. For example, 90061000 ms is 1 day 1 h 1 min 1 s and gives "01:01:01".
     */
    public static String formatTime(long ms) {

        int mi = 60 * 1000;
        int hh = 60 * mi;
        int dd = 24 * hh;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / 1000;

        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒

        return strHour + ":" + strMinute + ":" + strSecond;
    }

    /**
     * Local time 10 minutes from now, as yyyy-MM-dd HH:mm.
     */
    public static String getAfter10MinTime() {
        SimpleDateFormat sdfOut = new SimpleDateFormat(FORMAT_YYYYMMDDHHMM);

        // localToUTC's Date, formatted in the default zone, reads as the UTC wall time.
        // utc2LocalAfter10Min parses that text as UTC, which recovers the real current instant,
        // then adds 10 minutes and prints local time. Seconds are dropped by the minute pattern.
        return utc2LocalAfter10Min(sdfOut.format(localToUTC().getTime()));
    }

    /**
     * Local time 24 hours from now, as yyyy-MM-dd HH:mm.
     */
    public static String getAfter24HourTime() {
        SimpleDateFormat sdfOut = new SimpleDateFormat(FORMAT_YYYYMMDDHHMM);

        // Same round trip as getAfter10MinTime, but utc2LocalAfter24 adds 24 hours of millis.
        return utc2LocalAfter24(sdfOut.format(localToUTC().getTime()));
    }

    /**
     * Today's date shifted by the given number of days, in the given format.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getAppointDate(int day, String format) {
        Date curData = new Date();
        String dateString;
        try {
            SimpleDateFormat format1 = new SimpleDateFormat(format);
            Calendar calendar = Calendar.getInstance();
            // Formatting and re-parsing trims now to the pattern's precision; for example,
            // yyyy-MM-dd gives midnight today. The day count is added after that, so day = -1
            // gives yesterday.
            Date date = format1.parse(format1.format(curData));
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR, day);
            dateString = format1.format(calendar.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            dateString = "";
        }
        return dateString;
    }

    public static String getLongTime(int hour) {
        Calendar rightNow = Calendar.getInstance();
        // Calendar is lenient by default, so a negative hour rolls back into earlier days. At
        // 02:30 with hour = 5, the result is 21:30 on the previous day.
        rightNow.set(Calendar.HOUR_OF_DAY, rightNow.get(Calendar.HOUR_OF_DAY) - hour);
        SimpleDateFormat simpleDate = new SimpleDateFormat(FORMAT_YYYYMMDDHHMMSS);
        String date = simpleDate.format(rightNow.getTime());

        return date;
    }


    /**
     * Whole minutes between two default-zone timestamps, truncated toward zero; if either string
     * fails to parse, the result is "0".
     */
    public static String getMinDuration(String starttime, String endtime) {
        long mints = 0;

        SimpleDateFormat dfs = new SimpleDateFormat(FORMAT_YYYYMMDDHHMMSS);

        Date begin = null;
        try {
            begin = dfs.parse(starttime);
            Date end = dfs.parse(endtime);

            mints = (end.getTime() - begin.getTime()) / (60 * 1000);
            // Any result of 1 or less, including negative spans, is reported as "1". For example,
            // 90 s gives "1" and 150 s gives "2".
            if (mints > 1)
                return mints + "";
            else
                return "1";

        } catch (ParseException e) {

        }

        return mints + "";
    }

    /**
     * Produces the same text as getTimeString: the current default-zone time with seconds.
     */
    public static String getNowTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YYYYMMDDHHMMSS);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static String getTimeString() {

        SimpleDateFormat df = new SimpleDateFormat(FORMAT_YYYYMMDDHHMMSS);
        Calendar calendar = Calendar.getInstance();
        return df.format(calendar.getTime());
    }


    public static boolean isDateOneBigger(String str1, String str2) {

        boolean isBigger = false;

        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YYYYMMDDHHMMSS);
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
            return isBigger;
        }

        // Returns true only when the first time is strictly later; equal times or a parse failure
        // give false.
        if (dt1.getTime() > dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        }

        return isBigger;
    }

    /**
     * Converts a local yyyy-MM-dd HH:mm:ss time to UTC.
     */
    public static String local2UTC(String str) {
        // Reads the text as default-zone wall time and prints the same instant in UTC; for
        // example, 20:00 in a UTC+8 zone becomes 12:00. Returns "" on a parse failure.
        SimpleDateFormat sdfIn = new SimpleDateFormat(FORMAT_YYYYMMDDHHMMSS);
        sdfIn.setTimeZone(TimeZone.getDefault());
        Date dateTmp = null;
        try {
            dateTmp = sdfIn.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat sdfOut = new SimpleDateFormat(FORMAT_YYYYMMDDHHMMSS);
        sdfOut.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdfOut.format(dateTmp.getTime());
    }

    /**
     * Current time shifted back by the zone and DST offsets.
     */
    private static Date localToUTC() {
        // Subtracts the zone and DST offsets from the real instant, so the returned Date is not
        // now. When formatted in the default zone, its fields show the current UTC wall time; for
        // example, 20:00 in UTC+8 prints as 12:00.
        long curent = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curent);

        calendar.add(Calendar.MILLISECOND, -1 * (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));

        return new Date(calendar.getTimeInMillis());
    }

    /**
     * Parses in the default zone with lenient parsing and returns 0 when the text does not match.
     */
    public static long parse(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date valueDate = null;
        try {
            valueDate = sdf.parse(date);
        } catch (ParseException e) {
            return 0;
        }
        return valueDate.getTime();
    }

    /**
     * Formats a timestamp in seconds as yyyy-MM-dd HH:mm.
     */
    public static String times(String timeStamp) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long times = Long.valueOf(timeStamp);
        // The text must fit an int, or parseInt throws NumberFormatException. The
        // seconds-to-millis multiply uses 1000L, so it runs in long arithmetic. Output is in the
        // default zone.
        int i = Integer.parseInt(timeStamp);
        String date = sdr.format(new Date(i * 1000L));
        return date;
    }

    /**
     * Parses with a UTC-zoned formatter, then prints the same instant in the default zone with the
     * same pattern. With pattern HH:mm, "12:00" becomes "20:00" in a UTC+8 zone.
     */
    public static String utc2Local(String pattern, String str) {
        SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
        sdfIn.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateTmp = null;
        try {
            dateTmp = sdfIn.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        sdfIn.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat sdfOut = new SimpleDateFormat(pattern);
        sdfOut.setTimeZone(TimeZone.getDefault());
        return sdfOut.format(dateTmp.getTime());
    }

    public static String utc2Local(long millis) {
        SimpleDateFormat sdfIn = new SimpleDateFormat(FORMAT_DD_MM_YYYY);
        sdfIn.setTimeZone(TimeZone.getTimeZone("UTC"));
        // DateFormat.format accepts a Number as epoch millis. The date is rendered in UTC, not the
        // default zone.
        return sdfIn.format(millis);
    }

    public static String utc2Local(SimpleDateFormat sdf, long millis) {
        // Changes the zone on the caller's formatter, and that change remains after the call
        // returns.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(millis);
    }

    /**
     * Parses as UTC, renders in the default zone, then re-parses that text in the default zone.
     * The result is the parsed instant truncated to the pattern's precision, except where a DST
     * change makes a local time ambiguous. Returns 0 if the first parse fails.
     */
    public static long utc2LocalLong(String pattern, String str) {
        SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
        sdfIn.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateTmp = null;
        try {
            dateTmp = sdfIn.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        sdfIn.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat sdfOut = new SimpleDateFormat(pattern);
        sdfOut.setTimeZone(TimeZone.getDefault());
        str = sdfOut.format(dateTmp.getTime());
        long longTime = 0;

        SimpleDateFormat sf = new SimpleDateFormat(pattern);

        try {

            longTime = sf.parse(str).getTime();

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return longTime;
    }

    /**
     * Takes a full yyyy-MM-dd HH:mm:ss UTC timestamp and returns only the local hour and minute
     * (HH:mm).
     */
    public static String utc2LocalMMSS(String str) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
        sdfIn.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateTmp = null;
        try {
            dateTmp = sdfIn.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        sdfIn.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat sdfOut = new SimpleDateFormat(FORMAT_HHMM);
        sdfOut.setTimeZone(TimeZone.getDefault());
        return sdfOut.format(dateTmp.getTime());
    }


    @SuppressLint("SimpleDateFormat")
    public static String utc2LocalWeek(boolean isMonuc, long millis) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
        sdfIn.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formats and re-parses through the same UTC pattern, which gives back the instant
        // truncated to whole seconds.
        String dateStr = sdfIn.format(new Date(millis));

        sdfIn = new SimpleDateFormat(pattern, Locale.US);
        sdfIn.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateTmp = null;
        try {
            dateTmp = sdfIn.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdfIn.setTimeZone(TimeZone.getDefault());


        DateFormat df;
        // The weekday name and AM/PM marker come from the chosen locale. The formatter keeps the
        // default zone, so the printed time is local.
        if (isMonuc) {
            Locale locale = new Locale("mn", "mn-MN");

            df = new SimpleDateFormat(FORMAT_WWHH, locale);
        } else {
            df = new SimpleDateFormat(FORMAT_WWHH, Locale.US);
        }

        return df.format(dateTmp.getTime());
    }

    /**
     * Converts UTC minute-precision text to local time, then adds the given number of hours. The
     * hour product is computed in int, so hour must stay within ±596 to avoid wrapping.
     */
    public static String utc2LocalAfterHour(String str, int hour) {
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
        sdfIn.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateTmp = null;
        try {
            dateTmp = sdfIn.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        sdfIn.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat sdfOut = new SimpleDateFormat(pattern);
        sdfOut.setTimeZone(TimeZone.getDefault());
        str = sdfOut.format(dateTmp.getTime());
        Date date = null;
        try {
            date = sdfOut.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The added span is fixed milliseconds, so across a DST change the local wall-clock hour
        // moves by more or less than hour.
        return sdfOut.format(date.getTime() + 60 * 60 * 1000 * hour);
    }

    public static String utc2LocalAfter24(String str) {
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
        sdfIn.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateTmp = null;
        try {
            dateTmp = sdfIn.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        sdfIn.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat sdfOut = new SimpleDateFormat(pattern);
        sdfOut.setTimeZone(TimeZone.getDefault());
        str = sdfOut.format(dateTmp.getTime());
        Date date = null;
        try {
            date = sdfOut.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 86,400,000 ms fits in an int. Adding fixed millis means the local time can differ by an
        // hour from the same time tomorrow when a DST change falls in between.
        return sdfOut.format(date.getTime() + 24 * 60 * 60 * 1000);
    }

    public static String utc2LocalAfter10Min(String str) {
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
        sdfIn.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateTmp = null;
        try {
            dateTmp = sdfIn.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        sdfIn.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat sdfOut = new SimpleDateFormat(pattern);
        sdfOut.setTimeZone(TimeZone.getDefault());
        // Adds 10 minutes to the UTC-parsed instant and prints it in the default zone; for
        // example, "12:00" UTC becomes "20:10" in a UTC+8 zone.
        str = sdfOut.format(dateTmp.getTime() + 10 * 60 * 1000);
        return str;
    }

    public static long utcCurrenstMillis() {
        Calendar mCalendar = Calendar.getInstance();
        // Epoch millis do not depend on the calendar's zone, so this returns the same value as
        // System.currentTimeMillis().
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        return mCalendar.getTimeInMillis();
    }


}
