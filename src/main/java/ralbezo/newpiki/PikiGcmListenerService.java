/*
 * Turns incoming GCM push messages into system notifications. onMessageReceived checks the stored
 * push switches and the quiet-hours window, URL-decodes the bundle fields, updates the badge count
 * and parses the payload with PushNotifyGenerator. applyNotification then passes on only pushes
 * addressed to the persisted user. notificationSend builds the tap intent, picks the big-picture
 * or big-text style and hands off to runNotification. After each notification it posts, it
 * broadcasts ACTION_PUSH_MSG_RECEIVED and sets the received flag in NotificationManager, while the
 * static imageBaseService is filled lazily and shared by all instances.
 */
package ralbezo.newpiki;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import org.json.JSONException;

import ralbezo.newpiki.activity.BootActivity;
import ralbezo.newpiki.model.push_messages.PushNotify;
import ralbezo.newpiki.model.push_messages.PushNotifyModel;
import ralbezo.newpiki.module.component.notification.NotificationManager;
import ralbezo.newpiki.module.model.setting_push.PushConfig;
import ralbezo.newpiki.notifications.FentanoNotificationHelper;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.PushNotifyGenerator;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;

@Deprecated
public class PikiGcmListenerService extends GcmListenerService {

    /**
     * Bundle keys read in onMessageReceived; each value arrives URL-encoded and is decoded with
     * Utils.decodeUTF8Url before use.
     */
    public static final String LOC_KEY = "loc-key";
    public static final String BODY = "body";
    public static final String BADGE = "badge";
    public static final String HEAD = "head";
    public static final String LOC_ARGS = "loc-args";
    public static final String TAG = PikiGcmListenerService.class.getSimpleName();
    /**
     * Passed as the request code to every FentanoNotificationHelper that runNotification creates.
     */
    public static final int NOTIFICATION_REQUEST_CODE = 1279568475;

    /**
     * Action of the broadcast sent after each notification is posted, so other components can
     * react to a new push.
     */
    public static final String ACTION_PUSH_MSG_RECEIVED = "ACTION_PUSH_MSG_RECEIVED";


    /**
     * Style names understood by runNotification; notificationSend passes only BIG_TEXT or
     * BIG_PICTURE, so the normal style is reached only through other callers or an unmatched type.
     */
    public static final String PUSH_TYPE_NORMAL         = "NORMAL";
    public static final String PUSH_TYPE_BIG_TEXT       = "BIG_TEXT";
    public static final String PUSH_TYPE_BIG_PICTURE    = "BIG_PICTURE";

    /**
     * Set by runNotification on its first big-picture request and reused by later calls from any
     * instance.
     */
    public static ImageBaseService imageBaseService;

    /**
     * Posts only when the persisted user has a uid equal to the model's uid and the model has an
     * id; when any check fails it still posts if the model's uid, as a string, equals one fixed
     * value, and otherwise drops the push silently. Payloads that are not a PushNotifyModel are
     * ignored.
     */
    private void applyNotification(String _locKey, String head, String body, PushNotify pushNotify) throws Exception {
        if(pushNotify == null || !(pushNotify instanceof PushNotifyModel)){
            return;
        }
        PushNotifyModel notifyModel = (PushNotifyModel)pushNotify;
        UserService userService = UserService.getInstance(getApplicationContext());
        if(userService == null || userService.getPersistUser() == null
                || userService.getPersistUser().getUid() == null || notifyModel == null
                || notifyModel.getId() == null
                || !userService.getPersistUser().getUid().equals(notifyModel.getUid())) {

            if("23315511".equals(String.valueOf(notifyModel.getUid()))) {
                notificationSend(_locKey, head, body, notifyModel);
            }
            return;
        }
        notificationSend(_locKey, head, body, notifyModel);
    }

    private void applyPushCount(int pushCount) {
        NotificationManager.setPushCount(getApplicationContext(), pushCount);
    }

    private void notificationSend(String _locKey, String head, String body, PushNotifyModel pushNotifyModel) {
        String pushImg = pushNotifyModel.getPushImg();
        // A non-empty image path selects the big-picture style, while an empty or null path falls
        // back to big text.
        String pushType = (TextUtils.isEmpty(pushImg)) ? PUSH_TYPE_BIG_TEXT : PUSH_TYPE_BIG_PICTURE;

        Intent intent = null;
        // Without a deep link a tap opens BootActivity; with one, an ACTION_VIEW intent lets the
        // system resolve the URI to a handler.
        if (TextUtils.isEmpty(pushNotifyModel.getDeepLink())) {
            intent = new Intent(getApplicationContext(), BootActivity.class);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(pushNotifyModel.getDeepLink()));
        }
        if (!TextUtils.isEmpty(pushNotifyModel.getContentId())) {
            intent.putExtra("contentsId", pushNotifyModel.getContentId());
        }
        if (!TextUtils.isEmpty(pushNotifyModel.getContentType())) {
            intent.putExtra("contentsType", pushNotifyModel.getContentType());
        }
        // The loc-key and notification id travel as extras so the opened screen can tell which
        // push was tapped.
        intent.putExtra("notificationType", _locKey);
        intent.putExtra("notificationId", pushNotifyModel.getId());
        // An empty head is replaced with the app name so the notification always has a title;
        // subText is left null.
        runNotification(TextUtils.isEmpty(head) ? getResources().getString(R.string.app_name) : head,
                body, null, pushType, pushImg, intent);

        // Reached only after a notification has been handed off, so pushes dropped in
        // applyNotification never trigger this broadcast or the flag.
        sendBroadcast(new Intent(ACTION_PUSH_MSG_RECEIVED));
        NotificationManager.setIsPushReceived(true);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // All handling is gated: at least one of the PUSH or PUSH_AD switches must be on, and the
        // current time must fall outside the configured block window.
        PushConfig pushConfig = Setting.getPushConfig(getApplicationContext());
        Calendar calendar = Calendar.getInstance();
        // Current local time as a four-digit HHmm string, e.g. 09:05 becomes "0905", so it
        // compares as text against the stored start and end times.
        String systemTime = String.format("%02d%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        if (Setting.getPush(this, "PUSH") || Setting.getPush(this, "PUSH_AD")) {
            // When start <= end, the block is the open interval between them; otherwise it wraps
            // midnight. For example, with start "2300", end "0700" and a time of "0130", start >
            // end and "0130" < "0700", so the push is dropped. The bounds themselves are not
            // blocked.
            if (pushConfig.isAlarmBlockYn() && (pushConfig.getAlarmBlockStartTime().compareTo(pushConfig.getAlarmBlockEndTime()) <= 0
                    ? (systemTime.compareTo(pushConfig.getAlarmBlockStartTime()) > 0 && systemTime.compareTo(pushConfig.getAlarmBlockEndTime()) < 0)
                    : (systemTime.compareTo(pushConfig.getAlarmBlockStartTime()) > 0 || systemTime.compareTo(pushConfig.getAlarmBlockEndTime()) < 0))) {
                return;
            }

            Log.d(TAG, " data : " + data.toString());
            if (data == null)
            {
                return;
            }
            // Only bundles that carry a loc-key are handled; all others are ignored.
            if (data.containsKey(LOC_KEY)) {
                String locKey;
                String locArgs;
                String body;
                String badge;
                String head;
                try {
                    locKey = Utils.decodeUTF8Url(data.getString(LOC_KEY));
                    locArgs = Utils.decodeUTF8Url(data.getString(LOC_ARGS));
                    body = Utils.decodeUTF8Url(data.getString(BODY));
                    badge = Utils.decodeUTF8Url(data.getString(BADGE));
                    head = Utils.decodeUTF8Url(data.getString(HEAD));

                    Log.d(TAG, "locKey - " + locKey);
                    Log.d(TAG, "locArgsJsonStr - " + locArgs);
                    Log.d(TAG, "body - " + body);
                    Log.d(TAG, "badge - " + badge);
                    Log.d(TAG, "head - " + head);
                    // A numeric badge updates the stored push count before parsing. A non-numeric
                    // one throws NumberFormatException, caught below, which skips the notification
                    // as well.
                    if (!TextUtils.isEmpty(badge)) {
                        applyPushCount(Integer.parseInt(badge));
                    }
                    // A null result means nothing is shown for this message.
                    PushNotify pushNotify = PushNotifyGenerator.parse(locKey, locArgs);
                    if (pushNotify != null) {
                        applyNotification(locKey, head, body, pushNotify);
                    }

                } catch (UnsupportedEncodingException e) {
                    // Any decoding, parsing or display failure is printed and the message is
                    // dropped; nothing is retried.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Push 를 화면에 보여줍니다.
     *
     * @param title
     * @param body
     * @param subText
     * @param noticeType
     * @param bigNotificationImgUrl
     * @param intent
     */
    public void runNotification(String title, String body, String subText, String noticeType, String bigNotificationImgUrl, Intent intent) {
        // A new helper is built on each call with the fixed request code.
        FentanoNotificationHelper fentanoNotificationHelper = new FentanoNotificationHelper(NOTIFICATION_REQUEST_CODE, getResources());
        // A BIG_PICTURE request with a null URL matches neither this branch nor the BIG_TEXT one,
        // so it ends in the normal style.
        if (PUSH_TYPE_BIG_PICTURE.equals(noticeType) && bigNotificationImgUrl != null) {
            try {
                if (imageBaseService == null) {
                    imageBaseService = ImageBaseService.getInstance();
                }
                // The image path is expanded to a full URL and downloaded on the calling thread
                // before the notification is posted.
                URL url = new URL(imageBaseService.getFullImageUrl(bigNotificationImgUrl));
                URLConnection connection = url.openConnection();
                connection.connect();

                BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
                Bitmap bm = BitmapFactory.decodeStream(input);
                input.close();

                fentanoNotificationHelper.notificationWithBigPicture(getApplicationContext(), title, body, subText, R.drawable.ic_stat_notify, bm, intent);
            } catch (Exception e) {
                e.printStackTrace();
                fentanoNotificationHelper.notificationWithBigText(getApplicationContext(), title, body, subText, R.drawable.ic_stat_notify, intent);
            }
        } else if (PUSH_TYPE_BIG_TEXT.equals(noticeType)) {
            fentanoNotificationHelper.notificationWithBigText(getApplicationContext(), title, body, subText, R.drawable.ic_stat_notify, intent);
        } else {
            fentanoNotificationHelper.normalNotification(getApplicationContext(), title, body, R.drawable.ic_stat_notify, intent);
        }
    }
}
