/*
 * Picks a background drawable for a moment from its month and time of day. It takes the season's
 * time table from SeasonTimeTable.Factory, turns the current time and each "HH:mm" boundary into
 * minutes since midnight, and returns the drawable of the phase the time falls inside. Times
 * outside every phase, such as late night, get the zeroth background.
 */
package ralbezo.newpiki.module.util.season;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ralbezo.newpiki.R;

/**
 * 시간과 월 정보에 따라 적절한 배경을 반환하는 Util class
 */
public class SeasonUtil {

    /**
     * SimpleDateFormat is not thread-safe, so calls that share this instance need to come from one
     * thread at a time.
     */
    public SimpleDateFormat mFormatter;

    public SeasonUtil() {
        mFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Throws ParseException if a table string does not fit "HH:mm", and IllegalArgumentException
     * only through the factory for a month outside 0-11.
     */
    public int getSeasonBackgroundResource(Date now) throws ParseException {

        Calendar c = Calendar.getInstance();
        c.setTime(now);
        // transform hour and format to just minute
        int currentTimeValue = toMinute(now);

        int month = c.get(Calendar.MONTH);

        SeasonTimeTable timeTable = SeasonTimeTable.Factory.newInstance(month);
        int firstTimeValue = toMinute(mFormatter.parse(timeTable.getFirstPhaseTime()));
        int secondTimeValue = toMinute(mFormatter.parse(timeTable.getSecondPhaseTime()));
        int thirdTimeValue = toMinute(mFormatter.parse(timeTable.getThirdPhaseTime()));
        int fourthTimeValue = toMinute(mFormatter.parse(timeTable.getFourthPhaseTime()));
        int zerothTimeValue = toMinute(mFormatter.parse(timeTable.getZerothPhaseTime()));

        int result;
        // Bounds are strict, so a time exactly on a boundary fits no phase and gets the zeroth
        // background; in autumn 07:00 is 420 minutes, neither above nor below 420, so
        // bg_weather_00 is returned.
        if ((firstTimeValue < currentTimeValue) && (currentTimeValue < secondTimeValue)) {
            result = R.drawable.bg_weather_01_128;
        } else if ((secondTimeValue < currentTimeValue) && (currentTimeValue < thirdTimeValue)) {
            result = R.drawable.bg_weather_02_128;
        } else if ((thirdTimeValue < currentTimeValue) && (currentTimeValue < fourthTimeValue)) {
            result = R.drawable.bg_weather_03_128;
        } else if ((fourthTimeValue < currentTimeValue) && (currentTimeValue < zerothTimeValue)) {
            result = R.drawable.bg_weather_04_128;
        } else {
            result = R.drawable.bg_weather_00_128;
        }
        return result;
    }

    /**
     * Only hour and minute are kept, so a parsed "HH:mm" date and the full current date compare on
     * one scale; 19:30 gives 19*60+30 = 1170.
     */
    private int toMinute(Date time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        int hour = cal.get(Calendar.HOUR_OF_DAY) * 60;
        int minute = cal.get(Calendar.MINUTE);
        return hour + minute;
    }
}
