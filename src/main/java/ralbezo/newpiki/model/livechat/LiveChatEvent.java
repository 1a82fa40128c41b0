/*
 * Event pushed onto the live chat subject by the socket handler. type is always set. Which other
 * fields hold data depends on the constructor: emojiId, message, or resultCode with resultMsg; the
 * rest stay null.
 */
package ralbezo.newpiki.model.livechat;

public class LiveChatEvent {
    public Type type;

    // emoji
    public String emojiId;
    // normal message
    public ChatMessage message;

    public String resultCode;
    public String resultMsg;

    /**
     * Type-only event with every payload field null, used for connection changes and simple
     * callbacks.
     */
    public LiveChatEvent(Type type) {
        this.type = type;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public ChatMessage getMessage() {
        return message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public Type getType() {
        return type;
    }

    public LiveChatEvent(Type type, String emojiId) {
        this.type = type;
        this.emojiId = emojiId;
    }

    public LiveChatEvent(Type type, ChatMessage message) {
        this.type = type;
        this.message = message;
    }

    public LiveChatEvent(Type type, String resultCode, String resultMsg) {
        this.type = type;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public enum Type {
        CONNECT,
        DISCONNECT,
        RECONNECT,
        MESSAGE,
        NOTI,
        ROOM_KICK,
        ROOM_DELETE,
        UNKNOWN_ERROR,
        SEND_ERROR,
        NETWORK_ERROR,
        SET_ROOM_JOIN_ERROR,
        SET_ROOM_JOIN_SUCCESS,
        ROOM_NOT_FIND_FAIL,
        COMMON_SERVER_ERROR,
        NULL_DATA
    }

}
