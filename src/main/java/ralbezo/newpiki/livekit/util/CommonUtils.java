/*
 * Static helpers that turn epoch milliseconds, second counts and numbers into display strings, and
 * read screen, status bar, navigation bar and device identifier values from Android resources and
 * display services. Nothing is cached between calls; each time helper builds its own Calendar or
 * formatter, and most use the device's default time zone and locale. utc2LocalWeek first
 * round-trips the instant through UTC text before formatting it. getNavigationBarHeight asks
 * isNavigationBarShow first and reads the system dimension only when a bar is detected.
 */
package ralbezo.newpiki.livekit.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 일반 유틸 클래스.
 */
public class CommonUtils {

	/**
	 * Full weekday name, then 12-hour time and the AM/PM marker; utc2LocalWeek applies it with the
	 * default locale.
	 */
	public static final String FORMAT_WWHH = "EEEE  hh:mmaa";
	public static final String FORMAT_YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Zero or negative input returns an empty string. Today (오늘) and tomorrow (내일) are recognised
	 * only when the target is in the current calendar year; otherwise the date is month.day. For
	 * example, 14:07 on the fifth of March in another year gives "3.5 오후 2:07", and a Dec 31 to
	 * Jan 1 step also falls back to the numeric form.
	 */
	public static String covertNextUpTime(long milliSeconds) {
		if(milliSeconds <= 0) return "";
		String hourOfDay = "오전";
		String date = null;
		Calendar now = Calendar.getInstance();
		Calendar inDate = Calendar.getInstance();
		inDate.setTimeInMillis(milliSeconds);
		if(inDate.get(Calendar.AM_PM) == Calendar.PM){
			hourOfDay = "오후";
		}
		if(inDate.get(Calendar.YEAR) == now.get(Calendar.YEAR)){
			int day = inDate.get(Calendar.DAY_OF_YEAR)  - now.get(Calendar.DAY_OF_YEAR);
			if(day == 0){
				date = "오늘";
			} else if(day == 1){
				date = "내일";
			}
		}
		if(date == null){
			date = String.format(Locale.getDefault(), "%s.%s", inDate.get(Calendar.MONTH) + 1, inDate.get(Calendar.DAY_OF_MONTH));
		}
		int minutes = inDate.get(Calendar.MINUTE);
		String min = minutes < 10? "0" + minutes : "" + minutes;
		// Calendar.HOUR is 0 at both noon and midnight, so 0 is shown as 12.
		String time = String.format(Locale.getDefault(), "%s:%s", inDate.get(Calendar.HOUR) == 0 ? 12 : inDate.get(Calendar.HOUR),
				min);
		return String.format("%s %s %s", date, hourOfDay, time);
	}
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel; e.g. 10dp at
		// density 2.75 gives 27.5 + 0.5, which becomes 28.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static String formatEENumber(BigDecimal dec) {
		if (null == dec) {
			return "0";
		}
		// Zero is matched by its string form, so only a scale-2 zero ("0.00") is caught here; 0 or
		// 0.000 go on to the formatter.
		if (dec.toString().equals("0.00")) {
			return "0";
		} else {
			// Grouped, with at most two fraction digits; e.g. 1234567.891 becomes "1,234,567.89"
			// in a locale that groups with commas.
			DecimalFormat df = new DecimalFormat("#,###.##");
			return df.format(dec);
		}
	}

	public static int getStatusHeight(Context context) {
		// Stays -1 when the platform defines no status_bar_height dimension, so callers can tell
		// absence from a real height.
		int result = -1;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}

	/**
	 * 초 단위 시간을 hh:mm:ss 형식으로 변환.
	 */
	public static String formatMiss(int miss) {
		// Hours are not capped at 24 and each field is zero-padded to two digits; e.g. 3725
		// seconds gives 01:02:05 and 360000 gives 100:00:00.
		String hh = (miss/3600)>9 ? (miss/3600)+"" : "0"+(miss/3600);
		String mm = ((miss%3600)/60)>9 ? ((miss%3600)/60)+"" : "0"+((miss%3600)/60);
		String ss = ((miss%3600)%60)>9 ? ((miss%3600)%60)+""  : "0"+((miss%3600)%60);
		return hh+":"+mm+":"+ss ;
	}

	/**
	 * 천 단위 구분, 소수점 셋째 자리까지 반환
	 */
	public static String formatNumber(BigDecimal dec) {
		if (null == dec) {
			return "0";
		}
		if (dec.toString().equals("0.00")) {
			return "0";
		} else {
			// Same as formatEENumber but keeps up to three fraction digits, so 2.3456 becomes
			// "2.346".
			DecimalFormat df = new DecimalFormat("#,###.###");
			return df.format(dec);
		}
	}

	public static String formatNumber(int number) {
		// A BigDecimal built from an int has scale 0, so it never matches "0.00" and zero goes
		// through the formatter.
		return formatNumber(new BigDecimal(number));
	}

	/**
	 * 천 단위 구분 형식
	 */
	public static String getFormat(BigDecimal dec) {
		DecimalFormat df = new DecimalFormat();
		// Grouping only, with no fraction digits. The value is converted to double first, so dec
		// must not be null; 1234.5 rounds half-even to "1,234".
		df.applyPattern(",###");
		return df.format(dec.doubleValue());
	}

	public static int getScreenHeight(Activity activity){
		int mScreenHeight = 0;
		// A null or finishing activity yields 0 without touching its window manager.
		if(activity == null || activity.isFinishing())
			return mScreenHeight;
		Display display = activity.getWindowManager().getDefaultDisplay();
		mScreenHeight = display.getHeight();
		return mScreenHeight;
	}

	public static int getScreenWidth(Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int getNavigationBarHeight(Activity activity){

        /* check Navigation Bar if exist */
        if (!isNavigationBarShow(activity)) {
            return 0;
        }
        // Returns the platform navigation_bar_height dimension in pixels once a bar has been
        // detected.
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
	}

    private static boolean isNavigationBarShow(Activity activity){

        boolean show;
        // From API 17 a bar is inferred when the real display height differs from the usable
        // height; e.g. a real 2400 against a usable 2280 gives true. Older devices count as
        // showing a software bar only when they have neither a hardware menu key nor a back key.
        if(Build.VERSION.SDK_INT >= 17){
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            show = realSize.y != size.y;
        }else{
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            show = !(menu || back);
        }

        return show;
    }


	public static String getSecureId(Context context){
		// Reads the ANDROID_ID setting through the application context's content resolver.
		return Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}


	// 날짜와 요일, 시간을 문자열로 보여준다.
	/*
	* Calendar Calendar.AM AM(오전)을 나타냅니다.
       Calendar.PM PM(오후)을 나타냅니다.

	 */
	public static String getSpecialTime(Long millSecond){
		// Both null and 0 give an empty string.
		if(millSecond == null || millSecond == 0){
			return "";
		}
		String amStr="";

		Calendar mCal = Calendar.getInstance();
		mCal.setTimeInMillis(millSecond);

		Date d = mCal.getTime();

		Calendar today = Calendar.getInstance();


		today.set(Calendar.HOUR_OF_DAY, 23);
		today.set(Calendar.MINUTE, 59);
		today.set(Calendar.HOUR_OF_DAY,0);
		today.set(Calendar.MINUTE,0);
		today.set(Calendar.SECOND,0);
		today.set(Calendar.MILLISECOND,0);




		// The date is written as yyyy. MM. dd, then a dot, the short weekday from getWeekDayStr,
		// and " | ".
		StringBuffer sb =  new StringBuffer();
		sb.append(new SimpleDateFormat("yyyy. MM. dd").format(d))
				.append(".")
				.append(getWeekDayStr(mCal.get(Calendar.DAY_OF_WEEK)))
				.append(" | ");

		// HOUR runs 0 to 11, and 0 is shown as 12 in both halves. Every hour gets "am" or "pm", so
		// 00:05 gives 12:05am and 14:07 gives 2:07pm.
		int hour_12 = mCal.get(Calendar.HOUR);
		boolean isAM = (mCal.get(Calendar.AM_PM) == Calendar.AM);

		if(isAM){
			if(hour_12 < 6){
				hour_12 = ((hour_12 == 0) ? 12 : hour_12);
				amStr = "am";
			}else if(hour_12 >= 6 && hour_12 < 12){
				amStr = "am";
			}
		}else{

			if (hour_12 == 0) {
				hour_12 = 12;
				amStr = "pm";
			} else if (hour_12 >= 1 && hour_12 <= 5 || (hour_12 >= 6 && hour_12 <= 11)) {
				amStr = "pm";
			}
		}

		int min = mCal.get(Calendar.MINUTE);
		String minTime = Integer.toString(min);
		if(min < 10) minTime = "0"+minTime;

		sb.append(Integer.toString(hour_12)+":"+minTime).append(amStr);
		return sb.toString();

	}
	/**
	 * Maps Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday) to short English names; any
	 * other value gives an empty string.
	 */
	public static String getWeekDayStr(int day){
		String result = "";
		switch ( day ){
			case 1 : result = "Sun";
				break;
			case 2 : result = "Mon";
				break;
			case 3 : result = "Tues";
				break;
			case 4 : result = "Wed";
				break;
			case 5 : result = "Thur";
				break;
			case 6 : result = "Fri";
				break;
			case 7 : result = "Sat";
				break;
		}
		return result;
	}


	/**
	 * The instant is formatted as UTC text and parsed back as UTC, so _date holds the same instant
	 * to the second. It is then rendered with FORMAT_WWHH in the default time zone and locale.
	 */
	public static String utc2LocalWeek(long utcStartTime) {


		SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC")); // 시간대(time zone)를 UTC(표준시)로 설정
		String utc  = format.format(new Date(utcStartTime));

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date _date = null;
		try {
			_date = dateFormat.parse(utc);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateFormat.setTimeZone(TimeZone.getDefault());

		SimpleDateFormat newDF =  new SimpleDateFormat(FORMAT_WWHH, Locale.getDefault());
		return newDF.format(_date.getTime());
	}

	public static String getDtate(long startDate){
		// Renders as yyyy-MM-dd in the default time zone.
		SimpleDateFormat beforDate = new SimpleDateFormat("yyyy-MM-dd");
		String date = "";

		Calendar mCal = Calendar.getInstance();
		mCal.setTimeInMillis(startDate);

		date = beforDate.format(mCal.getTime());

		return date;
	}

	public static boolean isNumeric(String text){
		if(TextUtils.isEmpty(text))
			return false;
		// Empty or null text returns false first, because the pattern's * would otherwise match an
		// empty string. Only ASCII digits pass, so signs and decimal points fail.
		return Pattern.compile("[0-9]*").matcher(text).matches();
	}

	public static String getUserCount(int userCount){
		// Up to 9999 the plain count is returned. Larger counts are shown in units of 10,000 (만)
		// with at most one fraction digit; e.g. 12345 gives "1.2만" and 20000 gives "2만".
		if(userCount <= 9999){
			return String.valueOf(userCount);
		}
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(1);
		return String.format("%s만", formatter.format(userCount / 10000f));
	}

	public static String getUtCTime(Long milliSeconds){
		// A null argument falls back to the current time.
		if(milliSeconds == null)
			milliSeconds = System.currentTimeMillis();

		Date date = new Date(milliSeconds);
		// Output is in the default time zone, with milliseconds and a numeric offset such as
		// +0900.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		return dateFormat.format(date);
	}


}
