/*
 * Builds analytics events for live streaming and sends them to Firebase Analytics. The
 * generate*Event methods fill a push, pull or chat event with name, ids, a millisecond timestamp
 * and a device string from getDeviceInfo. sendLiveLogForAnswer then turns the event into a Bundle
 * through generateEventParams, which reads String fields through their getters by reflection, and
 * logs it under the event's name. Failures while sending are reported to Crashlytics instead of
 * being thrown.
 */
package ralbezo.newpiki.livekit.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralbezo.newpiki.livekit.model.BaseEvent;
import ralbezo.newpiki.livekit.model.ChatEvent;
import ralbezo.newpiki.livekit.model.PullEvent;
import ralbezo.newpiki.livekit.model.PushEvent;
import ralbezo.newpiki.livekit.model.chat.Token;

/**
 * Log：event名为英文，单词之间用下划线
 */
public class LiveEventUtil {

    public static final String live_push_start = "live_push_start";
    public static final String live_push_end = "live_push_end";
    public static final String live_pull_start = "live_pull_start";
    public static final String live_pull_end = "live_pull_end";
    public static final String live_chatroom_connect = "live_chatroom_connect";
    public static final String live_chatroom_connect_success = "live_chatroom_connect_success";

    public static final String live_push_error = "live_push_error";
    public static final String live_pull_error = "live_pull_error";
    public static final String live_chatroom_error = "live_chatroom_error";
    public static final String live_push_low_speed = "live_push_low_speed";
    public static final String live_push_low_speed_recover = "live_push_low_speed_recover";

    public static final String live_push_method = "live_push_method";
    public static final String live_pull_method = "live_pull_method";

    public static String getDeviceId(@NonNull Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPikiVersion(@NonNull Context context) {
        String version = "0";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Keeps the part before the first '-', e.g. "3.2.0-debug" becomes "3.2.0"; a null
            // versionName throws here, is caught, and the check below turns it into "0".
            version = version.split("-")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (version == null || version.length() <= 0) {
            version = "0";
        }
        return version;
    }

    public static String getDeviceInfo(Context cxt) {
        // Produces a pipe-separated string such as
        // "OS:AOS|OSVersion:13|OSModel:<model>|AppVersion:3.2.0|DeviceId:<id>".
        return String.format(
                "OS:%s|OSVersion:%s|OSModel:%s|AppVersion:%s|DeviceId:%s", "AOS", Build.VERSION.RELEASE, Build.MODEL, getPikiVersion(cxt), getDeviceId(cxt));
    }

    public static PushEvent generatePushEvent(@NonNull Context context,
                                              @NonNull String eventName,
                                              @NonNull String live_id,
                                              @NonNull String user_id,
                                              String push_url) {
        PushEvent pushEvent = new PushEvent();
        pushEvent.setEvent_name(eventName);
        pushEvent.setUser_id(user_id);
        pushEvent.setLive_id(live_id);
        // date_time is the current epoch time in milliseconds, stored as text.
        pushEvent.setDate_time(String.valueOf(System.currentTimeMillis()));
        pushEvent.setDevice_info(getDeviceInfo(context));
        if (push_url != null) {
            if (push_url.contains("?")) {
                String[] temp = push_url.split("\\?", -1);
                pushEvent.setPush_url(temp[0]);
                pushEvent.setAuth_key(temp[1]);
            } else {
                // Without a query only the URL is set, and auth_key stays unset.
                pushEvent.setPush_url(push_url);
            }
        }
        return pushEvent;
    }

    public static PullEvent generatePullEvent(@NonNull Context context,
                                              @NonNull String eventName,
                                              @NonNull String live_id,
                                              @NonNull String user_id,
                                              String pull_url) {
        PullEvent pullEvent = new PullEvent();
        pullEvent.setEvent_name(eventName);
        pullEvent.setUser_id(user_id);
        pullEvent.setLive_id(live_id);
        pullEvent.setDate_time(String.valueOf(System.currentTimeMillis()));
        pullEvent.setDevice_info(getDeviceInfo(context));
        if (pull_url != null) {
            if (pull_url.contains("?")) {
                // Same split as in generatePushEvent.
                String[] temp = pull_url.split("\\?", -1);
                pullEvent.setPull_url(temp[0]);
                pullEvent.setAuth_key(temp[1]);
            } else {
                pullEvent.setPull_url(pull_url);
            }
        }
        return pullEvent;
    }

    public static ChatEvent generateChatEvent(@NonNull Context context,
                                              @NonNull String eventName,
                                              @NonNull String live_id,
                                              @NonNull String user_id,
                                              String chat_room_id,
                                              Token token) {
        ChatEvent chatEvent = new ChatEvent();
        chatEvent.setEvent_name(eventName);
        chatEvent.setUser_id(user_id);
        chatEvent.setLive_id(live_id);
        chatEvent.setDate_time(String.valueOf(System.currentTimeMillis()));
        chatEvent.setDevice_info(getDeviceInfo(context));
        // The room id, and the token's user id and auth token, are set only when supplied.
        if (chat_room_id != null) {
            chatEvent.setChat_room_id(chat_room_id);
        }
        if (token != null) {
            chatEvent.setChat_id(token.getUserId());
            chatEvent.setChat_token(token.getAuthToken());
        }
        return chatEvent;
    }

    public static void sendLiveLogForAnswer(Context cxt, BaseEvent event) {
        try {
            // A missing context, event or event name ends the call silently.
            if (cxt == null || event == null || event.getEvent_name() == null) {
                return;
            }

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(cxt);
            Bundle bundle = generateEventParams(event);
            // This covers the null return of generateEventParams; reflection errors arrive as
            // exceptions and go to the catch below.
            if (bundle == null) {
                return;
            }

            String eventName = event.getEvent_name();
            //打日志
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }catch (Exception e) {
            // Exceptions are recorded as non-fatal Crashlytics reports, so an exception while
            // logging does not reach the caller.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Gathers the declared fields of the event's class and each superclass below Object, then
     * copies every non-null String field, except the skipped names, into the Bundle under its
     * field name.
     */
    public static Bundle generateEventParams(Object event) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (event == null) {
            return null;
        }

        Bundle bundle = new Bundle();

        Field[] fields = null;
        List<Field> fieldList = new ArrayList<>();
        Class<?> tempClass = event.getClass();
        // Subclass fields are added first, then each superclass's in turn.
        while (tempClass != null && !tempClass.getName().toLowerCase().equals("java.lang.object")) {
            fields = tempClass.getDeclaredFields();
            List<Field> superFieldsList = Arrays.asList(fields);
            fieldList.addAll(superFieldsList);

            tempClass = tempClass.getSuperclass();
        }

        for (Field field : fieldList) {

            String name = field.getName();
            // event_name is used as the Firebase event name itself, so it is not added as a
            // parameter. Credential fields (chat_token, auth_key) are not added either.
            if ("event_name".equals(name) || "chat_token".equals(name) || "auth_key".equals(name)) {
                continue;
            }

            //获取属性的类型
            String type = field.getGenericType().toString();
            //拼接要获取该属性的get方法名
            String methodName = String.format("get%s", name.substring(0, 1).toUpperCase() + name.substring(1));
            // Getter names capitalise only the first letter and keep underscores, e.g. live_id
            // becomes getLive_id; the lookup comes before the type check, so every field not
            // skipped, String or not, needs a public no-argument getter, or NoSuchMethodException
            // aborts the whole Bundle.
            Method method = event.getClass().getMethod(methodName);

            // Only fields whose generic type is exactly String are logged; other types are
            // ignored.
            if("class java.lang.String".equals(type)) {
                String value = (String) method.invoke(event);
                if (value != null) {
                    bundle.putString(name, value);
                }
            }
        }
        return bundle;
    }
}
