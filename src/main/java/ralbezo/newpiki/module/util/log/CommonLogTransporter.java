/*
 * Static helpers that send COMMON-category logs, each building a LogModel with fixed category and
 * event types and string fields, then dispatching it. Most go through LogModel.Builder and send().
 * The single-screen load log instead fills a LogModel by setters and hands it straight to the
 * LoggingThread queue. The nav and menu click helpers check the event type against a fixed set and
 * throw before building anything when it does not match.
 */
package ralbezo.newpiki.module.util.log;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

public class CommonLogTransporter {

    public static Logger logger = new Logger(CommonLogTransporter.class.getSimpleName());

    public static void sendLogin(Context context) {
        new LogModel.Builder(context, "COMMON", "LOGIN")
                .build()
                .send();
    }

    /**
     * Sets the event time itself from Utils.getCurrentTimeStamp() and enqueues with
     * LoggingThread.addLog rather than send(). Field1 holds LogModel's snapshot of fromKey with
     * the entries, built before queuing.
     */
    public static void sendCommonLoadLog(Context context, String screen, String fromKey, List<CommonLoadData> eventList) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("COMMON");
        logModel.setEventType("LOAD");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(screen);
        logModel.setField1(LogModel.getCommonLoadSnapShot(fromKey, eventList));
        LoggingThread.getLoggingThread().addLog(logModel);
        logger.d("sendCommonLoadLog: " + logModel.toString());
    }

    /**
     * Folds the whole map into one field1 snapshot, so several keyed lists leave as a single LOAD
     * record, unlike sendCommonLoadLog, which takes one key.
     */
    public static void sendCommonMultiLoadLog(Context context, String screen, Map<String, List<CommonLoadData>> map) {
        LogModel logModel = new LogModel.Builder(context, "COMMON", "LOAD")
                .setField0(screen)
                .setField1(LogModel.getCommonLoadSnapShots(map))
                .build();
        logModel.send();
        logger.d("sendCommonMultiLoadLog: " + logModel.toString());
    }

    public static void sendOpenProfileLog(Context context, @NonNull Integer userId) {
        new LogModel.Builder(context, "COMMON", "OPEN_PROFILE")
                .setField0(String.valueOf(userId))
                .build()
                .send();
    }

    public static void sendClickEditorRecommendLog(Context context, @NonNull String userId) {
        new LogModel.Builder(context, "COMMON", "CLICK_EDITORRCMD")
                .setField0(userId)
                .build()
                .send();
    }

    /**
     * Field1 is 1 when following and -1 otherwise, and field2 is the contents id or -1 when
     * contentsId is null, so follows made outside a contents page still send a number. Example:
     * userId 7, unfollow, no contents gives fields "7", "-1", "-1".
     */
    public static void sendFollowLog(Context context, @NonNull Integer userId, boolean isFollowing, @Nullable Integer contentsId, @NonNull String screenName) {
        new LogModel.Builder(context, "COMMON", "FOLLOW")
                .setField0(String.valueOf(userId))
                .setField1(String.valueOf(isFollowing ? 1 : -1))
                .setField2(String.valueOf(contentsId != null ? contentsId : -1))
                .setField3(screenName)
                .build()
                .send();
    }

    /**
     * eventType becomes the event type as is, so only the four listed values are accepted;
     * "CLICK_TOON" here throws IllegalArgumentException and nothing is sent.
     */
    public static void sendNavClickLog(Context context, String eventType) throws IllegalArgumentException {
        if (!"CLICK_HOME".equals(eventType)
                && !"SEARCH".equals(eventType)
                && !"CLICK_NOTI".equals(eventType)
                && !"CLICK_MYPAGE".equals(eventType)) {
            throw new IllegalArgumentException("event type must be CLICK_HOME or SEARCH or CLICK_NOTI or CLICK_MYPAGE");
        }
        new LogModel.Builder(context, "COMMON", eventType)
                .build()
                .send();
        logger.d("sendNavClickLog: " + eventType);
    }

    /**
     * Same whitelist check as sendNavClickLog but with the menu set; "CLICK_HOME" passed here
     * throws before any LogModel is built.
     */
    public static void sendMenuClickLog(Context context, String eventType) throws IllegalArgumentException {
        if (!"CLICK_SHOPPING".equals(eventType)
                && !"CLICK_MAIN".equals(eventType)
                && !"CLICK_TOON".equals(eventType)) {
            throw new IllegalArgumentException("event type must be CLICK_SHOPPING or CLICK_TOON or CLICK_MAIN");
        }
        new LogModel.Builder(context, "COMMON", eventType)
                .build()
                .send();
        logger.d("sendMenuClickLog: " + eventType);
    }
}
