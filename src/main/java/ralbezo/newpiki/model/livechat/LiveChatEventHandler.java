/*
 * Turns socket.io events into LiveChatEvent values and pushes them onto LiveChatManager.subject.
 * Each getEvent or getOutcome call wraps one private handler in an Emitter.Listener, stores it in
 * mapEvent under its event name and returns it. Connection handlers log and mostly push a
 * type-only event. Outcome handlers first parse the string form of the first argument as JSON with
 * Gson. Incoming user messages also update LiveChatManager state before any event is emitted.
 */
package ralbezo.newpiki.model.livechat;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.socket.emitter.Emitter;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class LiveChatEventHandler {

	/**
	 * Single shared instance behind a private constructor, so every listener lands in the same
	 * mapEvent.
	 */
	private static final LiveChatEventHandler instance = new LiveChatEventHandler();
	private Logger logger = LoggerFactory.getLogger("CHAT", LiveChatEventHandler.class);

	private LiveChatEventHandler() {
	}

	private void onConnect(Object[] args) {
		logger.e("connect");
		subjectNext(LiveChatEvent.Type.CONNECT);
	}

	/**
	 * Only logs, pushing no event, unlike disconnect and reconnect_failed. It reads args[0], so it
	 * expects at least one argument.
	 */
	private void onConnectError(Object[] args) {
		logger.e("connect_error : " + args[0].toString());
	}

	private void onDisconnect(Object[] args) {
		logger.e("disconnect");
		LiveChatEvent liveChatEvent = new LiveChatEvent(LiveChatEvent.Type.DISCONNECT);
		LiveChatManager.subject.onNext(liveChatEvent);
	}

	private void logEvent(String s, Object[] args) {
		logger.e(s);
	}

	public static LiveChatEventHandler getInstance() {
		return instance;
	}

	private void onReconnect(Object[] args) {
		logger.e("reconnect");
		subjectNext(LiveChatEvent.Type.RECONNECT);
	}

	private void onReconnectAttempt(Object[] args) {
		logger.e("reconnect_attempt");
	}

	private void onReconnectFailed(Object[] args) {
		logger.e("reconnect_failed");
		subjectNext(LiveChatEvent.Type.NETWORK_ERROR);
	}

    private void onSimpleCallback(String callbackName, LiveChatEvent.Type callbackType, Object[] args) {
        logger.e(callbackName);
        subjectNext(callbackType);
    }

    /**
     * Ignores its arguments and emits ROOM_DELETE with an empty ChatMessage. Subscribers get a
     * non-null message whose user and message are both null.
     */
    private void onRoomDelete(Object[] args) {
        logger.e("outcome.room.delete ");
		ChatMessage roomDelete = new ChatMessage();
        LiveChatEvent liveChatEvent = new LiveChatEvent(LiveChatEvent.Type.ROOM_DELETE, roomDelete);
		LiveChatManager.subject.onNext(liveChatEvent);
    }

    /**
     * The first argument's string form is parsed as a LiveChatUser and wrapped in a ChatMessage
     * that has no message body.
     */
    private void onRoomKick(Object[] args) {
        logger.e("outcome.room.kick : " + args[0].toString());
		Gson gson = new Gson();
		LiveChatUser user = gson.fromJson(args[0].toString(), LiveChatUser.class);

		ChatMessage roomKick = new ChatMessage();
		roomKick.setUser(user);
		LiveChatEvent liveChatEvent = new LiveChatEvent(LiveChatEvent.Type.ROOM_KICK, roomKick);
		LiveChatManager.subject.onNext(liveChatEvent);
    }

    private void subjectNext(LiveChatEvent.Type roomDelete) {
        LiveChatManager.subject.onNext(new LiveChatEvent(roomDelete));
    }

    /**
     * Parses the first argument into a ChatMessage. If both it and its message are present, it is
     * added to recentMessages. Only the COMMON and NOTI types also produce an event; other types
     * are stored without one.
     */
    private void onUserMessage(Object[] args) {
		logger.e("outcome.user.message : " + args[0].toString());
		Gson gson = new Gson();
		ChatMessage chatMessage = gson.fromJson(args[0].toString(), ChatMessage.class);
		LiveChatMessage livechatMessage = chatMessage != null ? chatMessage.getMessage() : null;
		LiveChatUser user = chatMessage != null ? chatMessage.getUser() : null;

		logger.e("chatMessage.getMessage().getContent() =  " + (livechatMessage != null ? livechatMessage.getContent() : null));

		if (chatMessage != null) {
			// An admin sender's user object is changed in place before it is stored or emitted.
			// Subscribers and recentMessages therefore see the admin image (only when one is set)
			// and a fixed display name.
			if (user != null && "admin".equals(user.getUserType())) {
				if (!TextUtils.isEmpty(LiveChatManager.getAdminImageUrl())) {
					user.setImageUrl(LiveChatManager.getAdminImageUrl());
				}
				user.setUserName("Fentano");
			}
			if (livechatMessage != null) {
				LiveChatEvent liveChatEvent = null;
				if (LiveChatMessage.TextType.COMPLEX == livechatMessage.getTextType()) {
					LiveChatManager.setComplexMessage(livechatMessage);
				}
				LiveChatManager.recentMessages.add(chatMessage);
				if (chatMessage.getMessage().getType() == LiveChatMessage.Type.COMMON) {
					liveChatEvent = new LiveChatEvent(LiveChatEvent.Type.MESSAGE, chatMessage);
				} else if (chatMessage.getMessage().getType() == LiveChatMessage.Type.NOTI) {
					// A NOTI message also becomes the last broadcast message, replacing any
					// earlier one.
					LiveChatManager.lastBroadcastMessage = chatMessage;
					liveChatEvent = new LiveChatEvent(LiveChatEvent.Type.NOTI, chatMessage);
				}
				if (liveChatEvent != null) {
					LiveChatManager.subject.onNext(liveChatEvent);
				}
			}
		}
	}

	/**
	 * Each call builds a fresh listener and overwrites the map entry for the same name. Only the
	 * latest listener stays reachable through getMapEvent.
	 */
	public Emitter.Listener getEventConnect() {
		Emitter.Listener listener = args -> onConnect(args);
		mapEvent.put("connect", listener);
		return listener;
	}

	public Emitter.Listener getEventConnectError() {
		Emitter.Listener listener = args -> onConnectError(args);
		mapEvent.put("connect_error", listener);
		return listener;
	}

	public Emitter.Listener getEventDisconnect() {
		Emitter.Listener listener = args -> onDisconnect(args);
		mapEvent.put("disconnect", listener);
		return listener;
	}

	public Emitter.Listener getEventLog(String eventName) {
		Emitter.Listener listener = args -> logEvent(eventName, args);
		mapEvent.put(eventName, listener);
		return listener;
	}

	public Emitter.Listener getEventReconnect() {
		Emitter.Listener listener = args -> onReconnect(args);
		mapEvent.put("reconnect", listener);
		return listener;
	}

	public Emitter.Listener getEventReconnectAttempt() {
		Emitter.Listener listener = args -> onReconnectAttempt(args);
		mapEvent.put("reconnect_attempt", listener);
		return listener;
	}

	public Emitter.Listener getEventReconnectFailed() {
		Emitter.Listener listener = args -> onReconnectFailed(args);
		mapEvent.put("reconnect_failed", listener);
		return listener;
	}

	/**
	 * Generic listener for events with no payload: it logs eventName and pushes a type-only event
	 * of the given type.
	 */
	public Emitter.Listener getEventSimpleCallback(String eventName, LiveChatEvent.Type roomDelete) {
        Emitter.Listener listener = args -> onSimpleCallback(eventName, roomDelete, args);
        mapEvent.put(eventName, listener);
        return listener;
    }

    /**
     * Maps event names to listeners and fills up as the getters are called. It is a plain HashMap
     * with no locking.
     */
    private Map<String, Emitter.Listener> mapEvent = new HashMap<>();

    public Map<String, Emitter.Listener> getMapEvent() {
        return mapEvent;
    }

    public Emitter.Listener getOutcomeRoomDelete() {
        Emitter.Listener listener = args -> onRoomDelete(args);
        mapEvent.put("outcome.room.delete", listener);
        return listener;
    }

    public Emitter.Listener getOutcomeRoomKick() {
        Emitter.Listener listener = args -> onRoomKick(args);
        mapEvent.put("outcome.room.kick", listener);
        return listener;
    }

    public Emitter.Listener getOutcomeUserMessage() {
		Emitter.Listener listener = args -> onUserMessage(args);
		mapEvent.put("outcome.user.message", listener);
		return listener;
	}
}
