/*
 * Static socket.io chat client that joins a content's chat room and reports results through one Rx
 * subject. The order of calls is init, then connect, then login: connect starts the connection and
 * attaches the handlers from LiveChatEventHandler, and login sends the room-join request with
 * either the user's or a guest's identity. queryMessageList and sendWidthData wrap an emit and its
 * ack in an Observable. Replies are parsed with Gson, and a null reply or any code other than
 * "200" is published as a LiveChatEvent on the shared subject. Static fields also hold recent
 * messages, the last broadcast message and the admin image URL taken from the join reply.
 */
package ralbezo.newpiki.model.livechat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.ServerManager;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.AndroidIdUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;

/**
 * 라이브 채팅 매니저.
 * 소켓을 연결하고, 이벤트를 받으며, 로그인 한다.
 */
public class LiveChatManager {
    private static Logger logger = LoggerFactory.getLogger("CHAT", LiveChatManager.class);

    public static Socket mSocket;

    /**
     * Vector makes single add, addAll and clear calls synchronized. The 20 is only the starting
     * capacity, not a limit, and messages are appended with no duplicate check.
     */
    public static List<ChatMessage> recentMessages = new Vector<>(20);

    /**
     * Carries join success and every error found by checkError. A PublishSubject delivers only to
     * observers that are subscribed when an event is emitted, so earlier events are not replayed.
     */
    public static PublishSubject<LiveChatEvent> subject = PublishSubject.create();
    /**
     * Null until a room join succeeds and its reply holds an adminImageUrl entry.
     */
    private static String adminImageUrl;

    public static ChatMessage lastBroadcastMessage;

    /**
     * Retry settings read by initDelay. A value of 0 means unset and becomes 3, so any other value
     * must be assigned before init to take effect; RETRY_ERROR_MESSAGE is only logged here.
     */
    public static int RETRY_DELAY;
    public static int RETRY_ERROR_COUNT;
    public static String RETRY_ERROR_MESSAGE;

    public static void addRecentMessage(ChatMessage message) {
        recentMessages.add(message);
    }

    public static void addRecentMessages(List<ChatMessage> list) {
        recentMessages.addAll(list);
    }

    /**
     * Returns true once an error event has been published, so callers can stop. A null reply gives
     * NULL_DATA; otherwise the reply's code is checked as a COMMON_SERVER_ERROR.
     */
    private static boolean checkError(LiveChatData data) {
        if (data == null) {
            return checkError(LiveChatEvent.Type.NULL_DATA, "", "");
        }
        return checkError(LiveChatEvent.Type.COMMON_SERVER_ERROR, data.getCode(), data.getMsg());
    }

    /**
     * NULL_DATA is reported whatever the code is. For other types, any code that is not exactly
     * the string "200", including null, publishes an event with the given type, code and message;
     * for example code "500" publishes (type, "500", msg) and returns true.
     */
    private static boolean checkError(LiveChatEvent.Type type, String code, String msg) {
        if (type == LiveChatEvent.Type.NULL_DATA) {
            LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.NULL_DATA);
            subject.onNext(event);
            return true;
        }
        if (!"200".equals(code)) {
            LiveChatEvent event = new LiveChatEvent(type, code, msg);
            subject.onNext(event);
            return true;
        }
        return false;
    }

    /**
     * Same as the LiveChatData overload, for list replies.
     */
    private static boolean checkError(LiveChatDataList list) {
        if (list == null) {
            return checkError(LiveChatEvent.Type.NULL_DATA, "", "");
        }
        return checkError(LiveChatEvent.Type.COMMON_SERVER_ERROR, list.getCode(), list.getMsg());
    }

    public static void clearLastBroadcastMessage() {
        lastBroadcastMessage = null;
    }

    public static void clearRecentMessages() {
        recentMessages.clear();
    }

    /**
     * The connection opens asynchronously; the handlers are attached right after the connect call,
     * so connection events are still received.
     */
    public static void connect() {
        logger.e("connect request");

        mSocket.connect();
        onListener();
    }

    /**
     * Removes the listeners found in LiveChatEventHandler's event map after the socket is closed.
     */
    public static void disconnect() {
        logger.e("disconnect request");

        mSocket.disconnect();
        offListener();
    }

    public static String getAdminImageUrl() {
        return adminImageUrl;
    }

    public static ChatMessage getLastBroadcastMessage() {
        return lastBroadcastMessage;
    }

    public static Observable<LiveChatEvent> getObservable() {
        return subject.asObservable();
    }

    public static List<ChatMessage> getRecentMessages() {
        return recentMessages;
    }

    /**
     * Returns null on a JSONException, and login then sends nothing. Logged-in users get userId
     * "uid|androidId", for example "42|" followed by the Android ID; guests get "guest|" followed
     * by the Android ID.
     */
    private static JSONObject getUserSetRoomJoinRequestJson(Context context, Integer contentId) {
        JSONObject obj;
        try {
            obj = new JSONObject();
            if (MainApplication.isLogin()) {
                final User user = UserService.getInstance(context).getPersistUser();
                obj.put("userId", user.getUid() + "|" + AndroidIdUtil.getAdnroidId(context));
                try {
                    // The name is sent as UTF-8 Base64 with userNameEncode set to BASE64;
                    // Base64.DEFAULT adds a trailing line break. If UTF-8 is unsupported, the raw
                    // name is sent without the encode flag.
                    obj.put("userName", Base64.encodeToString(user.getName().getBytes("UTF-8"), Base64.DEFAULT));
                    obj.put("userNameEncode", "BASE64");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    obj.put("userName", user.getName());
                }
                obj.put("imageUrl", ImageBaseService.getInstance().getFullUserPhotoUrl(user.getPhoto()));
                // The badge comes from getUser(), while the other fields come from
                // getPersistUser(). pikiBadgeUrl is left out when the badge is null or empty.
                final String badgeUrl = UserService.getInstance(context).getUser().getBadgeUrl();
                if (!TextUtils.isEmpty(badgeUrl)) {
                    obj.put("pikiBadgeUrl", ImageBaseService.getInstance().getFullImageUrl(badgeUrl));
                }

            } else {
                obj.put("userId", "guest|" + AndroidIdUtil.getAdnroidId(context));
                try {
                    obj.put("userName", Base64.encodeToString("guest".getBytes("UTF-8"), Base64.DEFAULT));
                    obj.put("userNameEncode", "BASE64");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    obj.put("userName", "guest");
                }
            }

            obj.put("contentId", contentId);
            obj.put("chatVersion", "1.0");
            obj.put("appVersion", Utils.getAppVersion(context));
            obj.put("osType", "android");
            obj.put("siteType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj;
    }

    /**
     * Must run before connect, login or any query, because mSocket stays null until then. Uses
     * websocket only, with no polling fallback, to the chat server of the server setting.
     */
    public static void init(Context context) {
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            mSocket = IO.socket(ServerManager.getInstance().getServer().getChatWssUrl(), options);
            // Must follow IO.socket, because initDelay configures mSocket's manager. A bad URL is
            // rethrown unchecked, so the app fails at init instead of later.
            initDelay();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * RETRY_DELAY is in seconds. Minimum and maximum delay are equal, so reconnects happen at a
     * fixed interval. With the default of 3: 3000 ms between attempts, 3 attempts, and a 6000 ms
     * connect timeout.
     */
    private static void initDelay() {
        RETRY_DELAY = (RETRY_DELAY == 0) ? 3 : RETRY_DELAY;
        RETRY_ERROR_COUNT = (RETRY_ERROR_COUNT == 0) ? 3 : RETRY_ERROR_COUNT;

        logger.e("RETRY_DELAY = " + RETRY_DELAY);
        logger.e("RETRY_ERROR_COUNT = " + RETRY_ERROR_COUNT);
        logger.e("RETRY_ERROR_MESSAGE = " + RETRY_ERROR_MESSAGE);

        mSocket.io().reconnectionDelay(RETRY_DELAY * 1000);
        mSocket.io().reconnectionDelayMax(RETRY_DELAY * 1000);
        mSocket.io().reconnectionAttempts(RETRY_ERROR_COUNT);
        mSocket.io().timeout(RETRY_DELAY * 1000 * 2);
    }

    public static boolean isComplexMessage(@NonNull LiveChatMessage message) {
        return message.getTextType() == LiveChatMessage.TextType.COMPLEX;
    }

    public static boolean isConnected() {
        return mSocket != null && mSocket.connected();
    }

    /**
     * True only for TEXT messages that are either NOTI messages or sent by a user of type "admin".
     * When the message is NOTI, sender is not read, so it may be null only in that case.
     */
    public static boolean isTextLinkMessage(@NonNull LiveChatMessage message, LiveChatUser sender) {
        return (message.getTextType() == LiveChatMessage.TextType.TEXT) && ((message.getType() == LiveChatMessage.Type.NOTI)
                || ("admin".equals(sender.getUserType())));
    }

    /**
     * The outcome arrives asynchronously on the subject: SET_ROOM_JOIN_ERROR for a non-"200" code,
     * or SET_ROOM_JOIN_SUCCESS after the admin image URL is stored.
     */
    public static void login(Context context, Integer contentId) {
        JSONObject json = getUserSetRoomJoinRequestJson(context, contentId);
        if (json == null) {
            return;
        }

        logger.e("user.set.room.join : " + json.toString());

        mSocket.emit("event.user.set.room.join", json, (Ack) args -> {
            logger.e("user.set.room.join ack : " + args[0].toString());

            LiveChatData response = new Gson().fromJson(args[0].toString(), LiveChatData.class);

            // Calls the three-argument checkError directly, so a server failure is reported as
            // SET_ROOM_JOIN_ERROR instead of COMMON_SERVER_ERROR.
            if (checkError(LiveChatEvent.Type.SET_ROOM_JOIN_ERROR, response.getCode(), response.getMsg())) {
                return;
            }

            // 업로더 프로필사진 세팅
            setAdminImageUrl(response);

            LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.SET_ROOM_JOIN_SUCCESS);
            subject.onNext(event);
        });
    }

    private static void offListener() {
        LiveChatEventHandler chat = LiveChatEventHandler.getInstance();
        Map<String, Emitter.Listener> map = chat.getMapEvent();
        for (Map.Entry<String, Emitter.Listener> e : map.entrySet()) {
            mSocket.off(e.getKey(), e.getValue());
        }
    }

    /**
     * Registers the socket.io connection-lifecycle events plus three server events: user messages,
     * room kick and room delete.
     */
    private static void onListener() {
        LiveChatEventHandler chat = LiveChatEventHandler.getInstance();

        mSocket.on(Socket.EVENT_CONNECT, chat.getEventConnect());
        mSocket.on(Socket.EVENT_CONNECTING, chat.getEventLog(Socket.EVENT_CONNECTING));
        mSocket.on(Socket.EVENT_RECONNECT, chat.getEventReconnect());
        mSocket.on(Socket.EVENT_RECONNECT_ATTEMPT, chat.getEventReconnectAttempt());
        mSocket.on(Socket.EVENT_RECONNECT_ERROR, chat.getEventLog(Socket.EVENT_RECONNECT_ERROR));
        mSocket.on(Socket.EVENT_RECONNECT_FAILED, chat.getEventReconnectFailed());
        mSocket.on(Socket.EVENT_RECONNECTING, chat.getEventLog(Socket.EVENT_RECONNECTING));
        mSocket.on(Socket.EVENT_CONNECT_ERROR, chat.getEventConnectError());
        mSocket.on(Socket.EVENT_DISCONNECT, chat.getEventDisconnect());
        mSocket.on("outcome.user.message", chat.getOutcomeUserMessage());
        mSocket.on("outcome.room.kick", chat.getOutcomeRoomKick());
        mSocket.on("outcome.room.delete", chat.getOutcomeRoomDelete());
    }

    /**
     * The Observable is cold, so each subscription emits its own request. limit is sent as the
     * string "100", and index is sent only when it is above 0; for example, index 0 sends just
     * contentId and limit, which asks for the latest messages.
     */
    public static Observable<List<ChatMessage>> queryMessageList(final Integer contentId, final long index) {
        return Observable.create(subscriber -> {
            JSONObject obj = new JSONObject();
            try {
                obj.put("contentId", contentId);
                obj.put("limit", "100");
                if (index > 0L) {
                    obj.put("index", String.valueOf(index));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            logger.e("user.message : " + obj.toString());
            mSocket.emit("event.latest.message", obj, (Ack) args -> {
                logger.e(" user.message : " + args[0].toString());

                LiveChatDataList list = new Gson().fromJson(args[0].toString(), LiveChatDataList.class);

                // On error the event goes to the subject and the subscriber gets a plain
                // Throwable, so details are only available from the subject.
                if (checkError(list)) {
                    subscriber.onError(new Throwable());
                    return;
                }

                subscriber.onNext(list.getData());
                subscriber.onCompleted();
            });
        });
    }

    /**
     * Only reopens the socket. It relies on the listeners that connect registered and does not add
     * them again.
     */
    public static void reconnect() {
        logger.e("reconnect request");

        mSocket.connect();
    }

    /**
     * Each subscription sends the message again with a new random messageId. The ack reply is
     * passed to the subscriber without checkError, so the caller must check its code.
     */
    public static Observable<LiveChatData> sendWidthData(final String content) {
        return Observable.create(subscriber -> {
            JSONObject obj = new JSONObject();
            try {
                obj.put("message", content);
                obj.put("msgType", "COMMON");
                obj.put("textType", "TEXT"); // TEXT, COMPLEX
                obj.put("messageId", UUID.randomUUID().toString());
            } catch (JSONException e) {
                subscriber.onError(e);
                e.printStackTrace();
            }

            logger.e("user.message : " + obj.toString());

            mSocket.emit("event.user.message", obj, (Ack) args -> {
                logger.e(" user.message ack: " + args[0].toString());
                LiveChatData response = new Gson().fromJson(args[0].toString(), LiveChatData.class);
                subscriber.onNext(response);
                subscriber.onCompleted();
            });
        });
    }

    /**
     * Gson turns the untyped data field into a LinkedTreeMap. If data has another shape, the cast
     * fails, the exception is caught and adminImageUrl keeps its old value.
     */
    private static void setAdminImageUrl(LiveChatData response) {
        try {
            LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) response.getData();
            LiveChatManager.adminImageUrl = map.get("adminImageUrl");
            logger.d("adminImageUrl = " + LiveChatManager.adminImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects content to be JSON such as {"text":"hi","links":[...]}, which becomes content "hi"
     * plus the parsed links. The content is replaced before links are read, so if "links" is
     * missing the text is kept but links are left unchanged.
     */
    public static void setComplexMessage(LiveChatMessage message) {
        try {
            JSONObject obj = new JSONObject(message.getContent());
            message.setContent(obj.getString("text"));
            Type listType = new TypeToken<ArrayList<LiveChatLink>>() {
            }.getType();
            message.setLinks(new Gson().fromJson(obj.getJSONArray("links").toString(), listType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setLastBroadcastMessage(ChatMessage messageList) {
        LiveChatManager.lastBroadcastMessage = messageList;
    }
}
