/*
 * Keeps the notification badge count in step between the server, a private SharedPreferences file
 * and the Rx event bus. The fetch and the set both call the server asynchronously. On the main
 * thread, each stores the returned count and posts a NotificationBadgeEvent. A null count is
 * ignored and errors are only printed. A separate static flag records whether a push was received;
 * it lives in memory only.
 */
package ralbezo.newpiki.module.component.notification;

import android.content.Context;
import android.content.SharedPreferences;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.NotificationBadgeEvent;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class NotificationManager
{
    public static final String TAG = "NotificationManager";
    private static final String KEY_PUSHCOUNT = "key_pushcount";

    /**
     * Process-wide and not persisted, so it reads false again after the process restarts.
     */
    private static boolean isPushReceived = false;

    public static void getNotificationBadgeCount(final Context context)
    {
        // 서버에서 카운트 받아 옴.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getNotificationBadgeCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        notiBadgeCount -> {
                            // When the server sends no count, neither the stored value nor the
                            // event bus is updated.
                            if (notiBadgeCount.getPushCount() != null)
                            {
                                // preference 저장.
                                NotificationManager.setPushCount(context, notiBadgeCount.getPushCount());
    
                                // eventbus로 알림
                                RxEventBus_.getInstance_(context).post(new NotificationBadgeEvent(notiBadgeCount.getPushCount()));
                            }
                        },
                        Throwable::printStackTrace
                );
    }

    public static int getPushCount(Context context)
    {
        // The preferences file is named after TAG.
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Reads 0 when no count has ever been stored.
        return preferences.getInt(KEY_PUSHCOUNT, 0);
    }

    public static boolean hasPushCount(Context context)
    {
        // Only a stored value above zero counts, so 0 or a negative value both give false.
        return getPushCount(context) > 0;
    }

    public static boolean isIsPushReceived()
    {
        return isPushReceived;
    }

    /**
     * The count is sent to the server, but the value stored and posted is whatever the server
     * returns, not count itself.
     */
    public static void reduceNotificationBadgeCount(final Context context, int count)
    {
        // 서버에 카운트 설정
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .setNotificationBadgeCount(count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        notiBadgeCount -> {
                            if (notiBadgeCount.getPushCount() != null)
                            {
                                // preference 저장.
                                NotificationManager.setPushCount(context, notiBadgeCount.getPushCount());

                                // eventbus로 알림
                                RxEventBus_.getInstance_(context).post(new NotificationBadgeEvent(notiBadgeCount.getPushCount()));
                            }
                        },
                        Throwable::printStackTrace
                );
    }

    public static void resetNotificationBadgeCount(final Context context)
    {
        // Resetting is the same request with a count of 0; the local value changes only when the
        // server's reply arrives.
        reduceNotificationBadgeCount(context, 0);
    }

    public static void setIsPushReceived(boolean isPushReceived)
    {
        NotificationManager.isPushReceived = isPushReceived;
    }

    public static void setPushCount(Context context, int pushCount)
    {
        SharedPreferences preference = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(KEY_PUSHCOUNT, pushCount);
        // commit writes synchronously on the calling thread, which is the main thread when called
        // from the subscribe callbacks above.
        editor.commit();
    }

}
