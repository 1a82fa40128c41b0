package ralbezo.newpiki.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.Incident;

/**
 * The incident or notice the CDN announced at start-up.
 */
public class IncidentManager {

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss", "yyyyMMddHHmm"};

    private static IncidentManager instance;

    private Incident incident;

    public static synchronized IncidentManager getInstance() {
        if (instance == null) {
            instance = new IncidentManager();
        }
        return instance;
    }

    public void setIncident(Incident incident) {
        this.incident = incident;
    }

    public String getMessageType() {
        return incident == null ? null : incident.getMessageType();
    }

    public String getMessage() {
        return incident == null ? null : incident.getMessage();
    }

    /**
     * Where now stands in the notice's times: -1 announced (from pdate) but not yet started
     * (sdate), 0 within sdate..edate, 1 before the announcement, after the end, or no valid times.
     */
    public int checkNoticeTime() {
        if (incident == null) {
            return 1;
        }
        Date start = parse(incident.getSdate());
        Date end = parse(incident.getEdate());
        if (start == null || end == null) {
            return 1;
        }
        Date published = parse(incident.getPdate());
        Date now = getServerNow();
        if (now.before(start)) {
            return published == null || !now.before(published) ? -1 : 1;
        }
        return now.after(end) ? 1 : 0;
    }

    /**
     * The server's time (the Date of its last answer, see DateResponseInterceptor), else the
     * device's.
     */
    private static Date getServerNow() {
        if (!TextUtils.isEmpty(MainApplication.currentDate)) {
            try {
                return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(MainApplication.currentDate);
            } catch (ParseException e) {
                // falls back to the device clock
            }
        }
        return new Date();
    }

    private static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.KOREA);
                format.setLenient(false);
                return format.parse(text.trim());
            } catch (ParseException e) {
                // tries the next pattern
            }
        }
        return null;
    }
}
