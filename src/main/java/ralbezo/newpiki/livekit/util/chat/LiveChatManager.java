/*
 * Keeps one process-wide Socket.IO chat connection in static fields and turns server events into
 * LiveChatEvent items pushed onto a shared PublishSubject. initLiveChat stores the room, token and
 * user data. If a connected socket already matches the sprint, room and token user, it reuses that
 * socket; otherwise it disconnects and calls connect, which builds the socket, sets retry timing,
 * registers handlers and connects. On connect the client emits join_room, and the join_room reply
 * sends the join message once and may request history. Incoming new_message and history_message
 * payloads pass through covertMessage, which dispatches on the extra message type. initLiveChat
 * must run before connect or sendMessage, because those read mUserInfo and mChatToken without null
 * checks.
 */
package ralbezo.newpiki.livekit.util.chat;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.model.ChatEvent;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.UserCountInfo;
import ralbezo.newpiki.livekit.model.chat.ChatUser;
import ralbezo.newpiki.livekit.model.chat.ExtraMessage;
import ralbezo.newpiki.livekit.model.chat.LiveChatEvent;
import ralbezo.newpiki.livekit.model.chat.Message;
import ralbezo.newpiki.livekit.model.chat.Messages;
import ralbezo.newpiki.livekit.model.chat.Token;
import ralbezo.newpiki.livekit.util.GsonUtil;
import ralbezo.newpiki.livekit.util.LiveEventUtil;
import ralbezo.newpiki.livekit.util.MessageUtils;

/**
 * Every member is static, so all callers share one socket and one set of room state, which
 * persists between initLiveChat calls.
 */
public class LiveChatManager {
    public static final String TAG = LiveChatManager.class.getSimpleName();
    private static final String EVENT_NEW_MESSAGE = "new_message";
    private static final String EVENT_JOIN_ROOM = "join_room";
    private static final String EVENT_HISTORY_MESSAGE = "history_message";
    private static final String EVENT_BROADCAST_VIEWER = "broadcast_viewer";
    /**
     * Reconnection delay in seconds; zero is treated as unset and becomes 3 in initDelay.
     */
    public static int RETRY_DELAY;
    /**
     * Serves both as the socket's reconnection attempt limit and as the threshold at which
     * checkConnectStatus reports a disconnected state.
     */
    public static int RETRY_ERROR_COUNT;
    private static Socket mSocket = null;
    /**
     * Incremented on each reconnect_attempt event, reset to zero on a successful connect or a
     * manual reconnect, and forced to the limit on disconnect.
     */
    private static int numberOfAttempts = 0;
    private static String mChatRoomUrl;
    private static String mChatRoomId;
    private static String mSprintId;
    private static Token mChatToken;
    private static LiveUserInfo mUserInfo;
    private static LiveUserInfo mCreatorInfo;
    private static String mWelcomeMessage;
    /**
     * Last total received from broadcast_viewer; it stays 0 until the first broadcast arrives.
     */
    private static int viewerTotalCount;
    private static boolean mIsCreator;
    /**
     * May be replaced with null by setSupporterList; isSupporter checks for that.
     */
    private static List<LiveUserInfo> mSupporterList = new ArrayList<>();
    /**
     * While true, the next join_room reply requests history; loadHistory clears it, so rejoins
     * after a reconnection do not reload history.
     */
    private static boolean mLoadHistory = true;
    /**
     * Set only on the full init path, so the join message goes out once per new connection and not
     * on each rejoin.
     */
    private static boolean mSendJoinMsg = true;
    /**
     * Gate for reconnect(); it is set when retries run out or the socket disconnects, and cleared
     * on a successful connect.
     */
    private static boolean needReconnect = false;
    /**
     * A PublishSubject replays nothing, so a subscriber sees only events emitted after it
     * subscribes.
     */
    public static PublishSubject<LiveChatEvent> liveChatSubject = PublishSubject.create();

    /**
     * Emits CONNECT_STATUS true whenever the socket is connected, and false only once the attempt
     * count reaches the limit; in between it emits nothing. With a limit of 3, the first failure
     * and reconnect attempts one and two stay silent, and the third attempt's connect_error
     * reports false.
     */
    private static void checkConnectStatus() {
        if (mSocket == null) {
            return;
        }

        if (mSocket.connected()) {
            numberOfAttempts = 0;
            needReconnect = false;

            LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.CONNECT_STATUS, true);
            liveChatSubject.onNext(event);
        } else if (numberOfAttempts >= RETRY_ERROR_COUNT) {
            needReconnect = true;
            LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.CONNECT_STATUS, false);
            liveChatSubject.onNext(event);
        }
    }

    /**
     * Precondition: mChatToken and mUserInfo must be set, since both are dereferenced while
     * building the query. An empty room id or URL leaves mSocket untouched and only logs an error.
     */
    public static void connect() {
        try {

            if (TextUtils.isEmpty(mChatRoomId) || TextUtils.isEmpty(mChatRoomUrl)) {
                sendChatErrorEventLog("ERROR_CHAT", String.format("%s%s", mChatRoomId, mChatRoomUrl));
                return;
            }
            IO.Options options = new IO.Options();
            options.query = String.format("token=%s&userId=%s&roomId=%s", mChatToken.getAuthToken(), mUserInfo.getUserId(), mChatRoomId);

            mSocket = IO.socket(mChatRoomUrl, options);
            Log.d(TAG, options.query);

            // Must run after IO.socket because it configures the new socket's manager.
            initDelay();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        // Handlers are registered before connect() so the first connect and join_room events are
        // not missed.
        subscriptions();
        mSocket.connect();
    }

    /**
     * Clearing the reference makes reconnect and both sendMessage overloads do nothing until
     * connect builds a new socket.
     */
    public static void disconnect() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off(EVENT_NEW_MESSAGE);
            mSocket.off(EVENT_JOIN_ROOM);
            mSocket.off(EVENT_BROADCAST_VIEWER);
            mSocket = null;
            Log.d(TAG, "disconnect");
        }

    }

    /**
     * Acts only on an existing, unconnected socket after retries were exhausted or a disconnect
     * occurred. Resetting the counter lets the next round of failures count from zero before false
     * is reported again.
     */
    public static void reconnect() {
        if (mSocket != null && !mSocket.connected() && needReconnect) {
            sendChatConnectEventLog();
            numberOfAttempts = 0;
            mSocket.connect();
            Log.d(TAG, "reconnect");
        }
    }

    /**
     * Exposes the shared subject under the Observable type for subscribers.
     */
    public static Observable<LiveChatEvent> getObservable() {
        return liveChatSubject;
    }

    /**
     * With the defaults of 3, delay and maximum delay are both 3000 ms, so retries wait a fixed
     * interval without growing. The timeout is 6000 ms and there are 3 attempts.
     */
    private static void initDelay() {
        RETRY_DELAY = RETRY_DELAY == 0 ? 3 : RETRY_DELAY;
        RETRY_ERROR_COUNT = RETRY_ERROR_COUNT == 0 ? 3 : RETRY_ERROR_COUNT;

        mSocket.io().reconnectionDelay(RETRY_DELAY * 1000);                              // 기다리는 시간
        mSocket.io().reconnectionDelayMax(RETRY_DELAY * 1000);                           // 기다리는 최대 시간
        mSocket.io().reconnectionAttempts(RETRY_ERROR_COUNT);                            // 시도 횟수
        mSocket.io().timeout(RETRY_DELAY * 1000 * 2);
    }

    /**
     * Fast path for an already connected socket with the same sprint, room and token user id: it
     * refreshes the stored fields, replays the cached view count and requests history immediately,
     * whatever isNew is. It leaves mSendJoinMsg and needReconnect unchanged and does not
     * reconnect.
     */
    public static void initLiveChat(String sprintId, String chatRoomUrl, String chatRoomId, Token chatToken,
                                    @NonNull LiveUserInfo userInfo, @NonNull LiveUserInfo creatorInfo,
                                    String welcomeMsg, boolean isCreator, boolean isNew) {
        if (mSocket != null && mSocket.connected() && mSprintId != null && mSprintId.equals(sprintId)
                && mChatRoomId != null && mChatRoomId.equals(chatRoomId)
                && mChatToken != null && mChatToken.getUserId().equals(chatToken.getUserId())) {
            LiveChatManager.mSprintId = sprintId;
            LiveChatManager.mChatRoomId = chatRoomId;
            LiveChatManager.mChatRoomUrl = chatRoomUrl;
            LiveChatManager.mChatToken = chatToken;
            LiveChatManager.mUserInfo = userInfo;
            LiveChatManager.mCreatorInfo = creatorInfo;
            LiveChatManager.mWelcomeMessage = welcomeMsg;
            LiveChatManager.mLoadHistory = isNew;
            LiveChatManager.mIsCreator = isCreator;
            loadViewCount();
            loadHistory();
            return;
        }
        // Full path: reset the one-time join flag and the reconnect gate, then replace the socket.
        LiveChatManager.mSprintId = sprintId;
        LiveChatManager.mChatRoomId = chatRoomId;
        LiveChatManager.mChatRoomUrl = chatRoomUrl;
        LiveChatManager.mChatToken = chatToken;
        LiveChatManager.mUserInfo = userInfo;
        LiveChatManager.mCreatorInfo = creatorInfo;
        LiveChatManager.mWelcomeMessage = welcomeMsg;
        LiveChatManager.mLoadHistory = isNew;
        LiveChatManager.mSendJoinMsg = true;
        LiveChatManager.needReconnect = false;
        LiveChatManager.mIsCreator = isCreator;

        // The old socket is torn down first so that two connections never stay open, since mSocket
        // can hold only one.
        disconnect();
        sendChatConnectEventLog();
        connect();
    }

    /**
     * Runs whenever the socket connects. It reports the status, which resets the attempt count,
     * logs success, then emits join_room with userId and roomId as a JSON string. The server's
     * join_room reply is handled by onJoinRoom.
     */
    private static final Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "EVENT_CONNECT");

            JSONObject sendData = new JSONObject();
            try {
                sendData.put("userId", mUserInfo.getUserId());
                sendData.put("roomId", mChatRoomId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            checkConnectStatus();
            sendChatConnectSuccessEventLog();

            Log.d(TAG, "EVENT_JOIN_ROOM " + sendData.toString());
            mSocket.emit(EVENT_JOIN_ROOM, sendData.toString());
        }
    };

    /**
     * Forcing the counter to the limit makes checkConnectStatus report false at once, because the
     * socket is no longer connected; needReconnect enables a manual reconnect.
     */
    private static final Emitter.Listener onDisconnect = args -> {
        needReconnect = true;
        numberOfAttempts = RETRY_ERROR_COUNT;
        checkConnectStatus();
    };

    /**
     * The error text becomes an empty string when the event carries no usable argument.
     */
    private static final Emitter.Listener ontError = args -> {

        String error = args.length > 0 && args[0] != null ?  args[0].toString() : "";
        Log.d(TAG, "EVENT_ERROR " + error);
        sendChatErrorEventLog("ERROR", error);
    };

    /**
     * Join message first, so other users are announced before this client's history request goes
     * out.
     */
    private static final Emitter.Listener onJoinRoom = args -> {

        Log.d(TAG, "EVENT_JOIN_ROOM");
        if(mSendJoinMsg) {
            sendJoinMessage();
            mSendJoinMsg = false;
        }
        if(mLoadHistory) {
            loadHistory();
        }
    };

    /**
     * Also handles history_message. The payload is either one Messages JSON object or an array of
     * JSON strings, each parsed as Messages. An exception stops the rest of a batch, but messages
     * already processed have been emitted.
     */
    private static final Emitter.Listener onNewMessage = args -> {
        Log.d(TAG, "EVENT_NEW_MESSAGE " + args[0].toString());
        try {

            if (GsonUtil.isObject(args[0].toString())) {
                Messages messages = (Messages) GsonUtil.fromJson(args[0].toString(), new TypeToken<Messages>() {
                }.getType());
                covertMessage(messages.getMessage());

            }

            if (GsonUtil.isArray(args[0].toString())) {
                List<String> messagesArr = (List<String>) GsonUtil.fromJson(args[0].toString(), new TypeToken<List<String>>() {
                }.getType());
                for (String msg : messagesArr) {
                    Messages messages = (Messages) GsonUtil.fromJson(msg, new TypeToken<Messages>() {
                    }.getType());
                    covertMessage(messages.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Dispatches on the extra message type; types not listed below are ignored. Only OTHER sets
     * the creator flag; OTHER and SUPPORT both add a supporter badge and emit MESSAGE.
     */
    private static void covertMessage(Message message) {
        Message.ExtraMessageType extraMsgType = message.getExtraMsgType();
        if (Message.ExtraMessageType.OTHER == extraMsgType) {
            if (isCreatorSelf(message.sender)) {
                message.setCreator(true);
            }

            LiveUserInfo supporter = isSupporter(message.getSender());

            // A badge is added only when the sender is a known supporter with a non-empty crown
            // badge path, which getFullImageUrl expands into a full URL.
            if (supporter != null && !TextUtils.isEmpty(supporter.getCrownBadgeUrl())) {
                String badge = LiveKit.getInstance().getFullImageUrl(supporter.getCrownBadgeUrl());
                message.setBadgeUrl(badge);
            }

            LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.MESSAGE, message);
            liveChatSubject.onNext(event);
        } else if (Message.ExtraMessageType.JOIN == extraMsgType
                || Message.ExtraMessageType.KICKOUT == extraMsgType
                || Message.ExtraMessageType.WARNING == extraMsgType) {

            showCarouselMessage(extraMsgType, message);

        } else if (Message.ExtraMessageType.NOTIFICATION == extraMsgType) {
            // Empty text is dropped later by showNotificationMessage.
            showNotificationMessage(message.getExtraMessage().getMsg());
        } else if (Message.ExtraMessageType.SUPPORT == extraMsgType) {
            LiveUserInfo supporter = isSupporter(message.getSender());
            if (supporter != null && !TextUtils.isEmpty(supporter.getCrownBadgeUrl())) {
                String badge = LiveKit.getInstance().getFullImageUrl(supporter.getCrownBadgeUrl());
                message.setBadgeUrl(badge);
            }

            LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.MESSAGE, message);
            liveChatSubject.onNext(event);
        } else if (Message.ExtraMessageType.CLOSED == extraMsgType) {
            LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.CLOSE);
            liveChatSubject.onNext(event);
        } else if (Message.ExtraMessageType.BACKGROUND == extraMsgType) {
            // Creators skip background changes, as do messages with no extra message or no text.
            if(message.getExtraMessage() != null && !mIsCreator && message.getExtraMessage().getMsg() != null) {
                LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.BACKGROUND, message.getExtraMessage().getMsg());
                liveChatSubject.onNext(event);
            }
        } else if (Message.ExtraMessageType.PIKI_CHANGED_URL == extraMsgType) {
            // A sharing URL is required; the accompanying text may be null.
            if(message.getExtraMessage() != null && message.getExtraMessage().getSharingUrl() != null) {
                LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.PIKI_CHANGED_URL, message.getExtraMessage().getSharingUrlText(), message.getExtraMessage().getSharingUrl());
                liveChatSubject.onNext(event);
            }
        } else if (Message.ExtraMessageType.CHANGE_NOTIFICATION == extraMsgType) {
            // Unlike NOTIFICATION, this passes the text through even when it is empty.
            LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.CHANGE_NOTIFICATION, message.getExtraMessage().getMsg());
            liveChatSubject.onNext(event);
        }
    }

    /**
     * False when the creator, the sender or either id is missing or empty; otherwise the two ids
     * are compared as strings.
     */
    private static boolean isCreatorSelf(ChatUser sender) {
        if (mCreatorInfo == null || sender == null || TextUtils.isEmpty(sender.getId()) || TextUtils.isEmpty(LiveChatManager.mCreatorInfo.getUserId())) {
            return false;
        }

        return sender.getId().equals(mCreatorInfo.getUserId());
    }

    /**
     * Linear scan that returns the first supporter whose user id equals the sender id, or null
     * when nothing matches or the list is null or empty.
     */
    private static LiveUserInfo isSupporter(ChatUser sender) {
        if (sender == null || TextUtils.isEmpty(sender.getId())
                || mSupporterList == null || mSupporterList.isEmpty()) {
            return null;
        }

        for (LiveUserInfo supporter : mSupporterList) {
            if (supporter.getUserId() != null && supporter.getUserId().equals(sender.getId())) {
                return supporter;
            }
        }

        return null;
    }

    /**
     * The server answers through history_message, which is routed to onNewMessage. This needs a
     * non-null socket; both callers run only after a socket exists.
     */
    private static void loadHistory() {
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("userId", mUserInfo.getUserId());
            sendData.put("roomId", mChatRoomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit(EVENT_HISTORY_MESSAGE, sendData.toString());

        mLoadHistory = false;
    }

    /**
     * Replays the cached total so that subscribers on the fast path get a count without waiting
     * for the next broadcast.
     */
    private static void loadViewCount() {

        LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.VIEW_COUNT, viewerTotalCount);
        liveChatSubject.onNext(event);
    }

    /**
     * Stores the caller's list reference, so later changes to that list affect badge lookups.
     */
    public static void setSupporterList(List<LiveUserInfo> list) {
        mSupporterList = list;
    }

    /**
     * With an empty room id no handler is attached at all, and the socket still connects.
     */
    private static void subscriptions() {
        if (TextUtils.isEmpty(mChatRoomId)) {
            sendChatErrorEventLog("CONNECT_ERROR", "chat room id is null");
            return;
        }

        mSocket.on("connect", onConnect);
        // Feeds the attempt counter that checkConnectStatus compares with RETRY_ERROR_COUNT.
        mSocket.on("reconnect_attempt", args -> {
            numberOfAttempts++;
        });
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("error", ontError);
        mSocket.on(EVENT_NEW_MESSAGE, onNewMessage);
        mSocket.on(EVENT_JOIN_ROOM, onJoinRoom);
        mSocket.on(EVENT_HISTORY_MESSAGE, onNewMessage);
        // The status check comes first so that a final failed attempt emits false before the error
        // is logged.
        mSocket.on("connect_error", args -> {
            checkConnectStatus();
            String error = args.length > 0 && args[0] != null ? args[0].toString() : "";
            Log.d(TAG, "EVENT_CONNECT_ERROR" + error);
            sendChatErrorEventLog("CONNECT_ERROR", error);
        });
        // Caches the total for loadViewCount and forwards it as a VIEW_COUNT event.
        mSocket.on(EVENT_BROADCAST_VIEWER, args -> {
            Log.d(TAG, "EVENT_BROADCAST_VIEWER" + args[0].toString());
            UserCountInfo userCountInfo = (UserCountInfo) GsonUtil.fromJson(args[0].toString(), new TypeToken<UserCountInfo>() {
            }.getType());
            viewerTotalCount = userCountInfo.viewerTotalCount;
            LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.VIEW_COUNT, viewerTotalCount);
            liveChatSubject.onNext(event);
        });
    }

    /**
     * Requires mUserInfo to be set, as do the other two log helpers.
     */
    private static void sendChatConnectEventLog() {

        ChatEvent event = LiveEventUtil.generateChatEvent(LiveKit.getContext(), "live_chatroom_connect", mSprintId, mUserInfo.getUserId(), mChatRoomId, mChatToken);

        LiveEventUtil.sendLiveLogForAnswer(LiveKit.getContext(), event);
    }

    private static void sendChatConnectSuccessEventLog() {
        ChatEvent event = LiveEventUtil.generateChatEvent(LiveKit.getContext(), "live_chatroom_connect_success", mSprintId, mUserInfo.getUserId(), mChatRoomId, mChatToken);

        LiveEventUtil.sendLiveLogForAnswer(LiveKit.getContext(), event);
    }

    /**
     * Messages longer than 100 characters are cut to their first 99; a 150-character message
     * becomes 99 characters, and one of exactly 100 is kept whole.
     */
    private static void sendChatErrorEventLog(String errorCode, String errorMsg) {
        ChatEvent event = LiveEventUtil.generateChatEvent(LiveKit.getContext(), "live_chatroom_error", mSprintId, mUserInfo.getUserId(), mChatRoomId, mChatToken);
        event.setError_code(errorCode);
        event.setError_message(errorMsg != null && errorMsg.length() > 100 ? errorMsg.substring(0, 99) : errorMsg);

        LiveEventUtil.sendLiveLogForAnswer(LiveKit.getContext(), event);
    }

    /**
     * A user without a piki token sends no join message and sees no welcome.
     */
    private static void sendJoinMessage() {
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getPikiToken())) {
            sendMessage(MessageUtils.generateJoinMessage(mUserInfo, mIsCreator));
            // the welcome message is not shown to the creator
            if (!mIsCreator) {
                showWelcomeMessage();
            }
        }
    }

    /**
     * Null, empty or whitespace-only input is ignored, as is any call while no socket exists. The
     * payload is serialized with null fields included.
     */
    public static void sendMessage(String userInput) {
        if (!TextUtils.isEmpty(userInput) && !TextUtils.isEmpty(userInput.trim()) && mSocket != null) {
            Messages msg = MessageUtils.generateMessages(mChatRoomId, userInput, mUserInfo, null);
            mSocket.emit(EVENT_NEW_MESSAGE, GsonUtil.toSerializeNullsJson(msg));
        }
    }

    /**
     * The body text comes from extraMsg.getMsg() and, unlike the text overload, is not checked for
     * blanks.
     */
    public static void sendMessage(@NonNull ExtraMessage extraMsg) {
        if (mSocket != null) {
            Messages msg = MessageUtils.generateMessages(mChatRoomId, extraMsg.getMsg(), mUserInfo, extraMsg);
            mSocket.emit(EVENT_NEW_MESSAGE, GsonUtil.toSerializeNullsJson(msg));
        }
    }

    /**
     * Always emits a CAROUSEL_MESSAGE event, whose payload may be null. If the target user id
     * matches this user's id as a string, for example 42 against "42", it also emits a KICKOUT or
     * WARING event carrying the alert text. JOIN never produces the second event.
     */
    private static void showCarouselMessage(Message.ExtraMessageType extraMsgType, Message message) {
        LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.CAROUSEL_MESSAGE, message.getExtraMessage());
        liveChatSubject.onNext(event);

        ExtraMessage extraMsg = message.getExtraMessage();
        Integer targetUserId = extraMsg != null ? message.getExtraMessage().getTargetUserId() : null;

        if (targetUserId != null && !TextUtils.isEmpty(mUserInfo.getUserId()) && mUserInfo.getUserId().equals(targetUserId.toString())) {
            if (Message.ExtraMessageType.KICKOUT == extraMsgType) {
                LiveChatEvent boardEvent = new LiveChatEvent(LiveChatEvent.Type.KICKOUT, extraMsg.getAlertMsg());
                liveChatSubject.onNext(boardEvent);
            } else if (Message.ExtraMessageType.WARNING == extraMsgType) {
                LiveChatEvent boardEvent = new LiveChatEvent(LiveChatEvent.Type.WARING, extraMsg.getAlertMsg());
                liveChatSubject.onNext(boardEvent);
            }
        }
    }

    /**
     * Null or empty text emits nothing.
     */
    public static void showNotificationMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.NOTI, msg);
        liveChatSubject.onNext(event);
    }

    /**
     * Builds the welcome text locally and never sends it to the server. String.replace substitutes
     * the user's name for every occurrence of the placeholder token; without the token, the name
     * is put on its own line above the message. The result is marked as a creator message using
     * the creator's id, name and avatar.
     */
    private static void showWelcomeMessage() {
        if (!TextUtils.isEmpty(mWelcomeMessage) && !TextUtils.isEmpty(mUserInfo.getPikiToken())) {
            String welcomeText;
            if (mWelcomeMessage.contains("_닉네임_")) {
                welcomeText = mWelcomeMessage.replace("_닉네임_", mUserInfo.getName());
            } else {
                welcomeText = mUserInfo.getName() + "\n" + mWelcomeMessage;
            }
            Message welcome = MessageUtils.generateWelcomeMessage(welcomeText, mCreatorInfo.getUserId(), mCreatorInfo.getName(), LiveKit.getInstance().getFullImageUrl(mCreatorInfo.getAvatar()));
            welcome.setCreator(true);
            LiveChatEvent event = new LiveChatEvent(LiveChatEvent.Type.MESSAGE,welcome);
            liveChatSubject.onNext(event);
        }
    }
}
