/*
 * Counts, per user, the notifications newer than the last-seen time stored under that user's key.
 * checkNotificationCount reads that time and asks the server for up to 100 notifications since
 * then. It counts the ones dated strictly later, stores the count under the user's count key, and
 * then calls the single registered listener. getNotificationCount only reads the stored count,
 * giving 0 until a check has stored one. setNotificationListener replaces any earlier listener.
 */
package ralbezo.newpiki.service;

import android.content.Context;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.model.NotificationPerUserModel;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

/**
 * Counts a user's notifications newer than the last one seen (kept per user by
 * NotificationActivity in these preferences) and tells the listener when the count changes.
 */
public class NotificationService {

    /**
     * Both keys get the user id appended, e.g. "notificationCount" + 7 gives "notificationCount7",
     * so each user's time and count are stored separately.
     */
    private static final String LAST_NOTI_DATE_ID = "notificationUdate";
    private static final String LAST_NOTI_COUNT_ID = "notificationCount";
    private static final int CHECK_LIMIT = 100;

    private static NotificationService instance;

    private final Logger logger = LoggerFactory.getLogger(NotificationService.class);

    private final Context context;

    private NotificationCountListener notificationListener;

    public interface NotificationCountListener {
        void onNotificationCountChanged();
    }

    private NotificationService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationService getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationService(context);
        }
        return instance;
    }

    public void setNotificationListener(NotificationCountListener listener) {
        this.notificationListener = listener;
    }

    private SimplePreferences getPreferences() {
        return new SimplePreferences(context, NotificationService.class);
    }

    public Integer getNotificationCount(Integer userId) {
        return getPreferences().getInt(LAST_NOTI_COUNT_ID + userId, 0);
    }

    public void checkNotificationCount(final Integer userId) {
        final long lastTime = getPreferences().getLong(LAST_NOTI_DATE_ID + userId, 0L);
        // The stored time is in milliseconds, but the server gets whole seconds: 5500 ms is sent
        // as 5. The offset is 0 and the limit is CHECK_LIMIT.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).checkNotificationList((int) (lastTime / 1000), 0, CHECK_LIMIT,
                new Callback<List<NotificationPerUserModel>>() {
                    @Override
                    public void success(List<NotificationPerUserModel> list, Response response) {
                        int count = 0;
                        if (list != null) {
                            for (NotificationPerUserModel model : list) {
                                // Re-filters at millisecond precision, because the seconds-based
                                // query can return items from the same second. Items without a
                                // date, or dated exactly at lastTime, are not counted.
                                if (model.getCdate2DateType() != null && model.getCdate2DateType().getTime() > lastTime) {
                                    count++;
                                }
                            }
                        }
                        // The count replaces the stored one rather than adding to it.
                        getPreferences().putInt(LAST_NOTI_COUNT_ID + userId, count, true);
                        if (notificationListener != null) {
                            notificationListener.onNotificationCountChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the stored count is kept and the listener is not called.
                        logger.e("notification count: %s", error.getMessage());
                    }
                });
    }
}
