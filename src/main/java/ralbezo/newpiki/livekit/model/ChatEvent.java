/*
 * Adds chat identifiers, a chat token, and an error code and message to the common event fields,
 * all held as strings behind plain accessors.
 */
package ralbezo.newpiki.livekit.model;

/**
 * 聊天消息类事件
 */
public class ChatEvent extends BaseEvent {
    /**
     * 聊天ID。
     */
    private String chat_id;
    /**
     * 聊天室ID。
     */
    private String chat_room_id;
    /**
     * 聊天token。
     */
    private String chat_token;
    /**
     * 错误码。
     */
    private String error_code;
    /**
     * 错误信息。
     */
    private String error_message;

    /**
     * ChatEvent has no toString of its own, so printing it uses BaseEvent's version, which shows
     * only the base fields under the BaseEvent label.
     */
    public String getChat_id() {
        return chat_id;
    }

    public String getChat_room_id() {
        return chat_room_id;
    }

    public String getChat_token() {
        return chat_token;
    }

    /**
     * Unset error fields read as null, and this class does not check that the code and the message
     * agree.
     */
    public String getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public void setChat_room_id(String chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public void setChat_token(String chat_token) {
        this.chat_token = chat_token;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
