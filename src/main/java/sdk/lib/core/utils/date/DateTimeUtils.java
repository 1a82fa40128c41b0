package sdk.lib.core.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for the SDK's reports.
 */
public final class DateTimeUtils {
    private DateTimeUtils() {
    }

    /**
     * The current time in UTC as ISO 8601, e.g. "2024-01-31T12:34:56.789Z".
     */
    public static String getISO8601currentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
