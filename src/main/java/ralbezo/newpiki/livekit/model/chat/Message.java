/*
 * Models one chat message, with Gson key names for its JSON form: an id, room, text, sending user
 * and optional ExtraMessage, plus isCreator and badgeUrl. Neither constructor sets isCreator or
 * badgeUrl; only their setters or direct field access fill them. getExtraMsgType turns the extra
 * payload's msgType string into the ExtraMessageType enum so callers can branch on a fixed set of
 * cases. The fields are public as well as having getters and setters, so both paths read and
 * change the same state.
 */
package ralbezo.newpiki.livekit.model.chat;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Message {

    /**
     * Wire values for ExtraMessage.msgType; most differ from the enum constant names (PIKI_JOIN
     * versus JOIN), so getExtraMsgType maps them with a switch rather than
     * ExtraMessageType.valueOf.
     */
    private static final String EXTRA_TYPE_JOIN = "PIKI_JOIN";
    private static final String EXTRA_TYPE_CLOSED = "PIKI_SPRINT_CLOSED";
    private static final String EXTRA_TYPE_KICKOUT = "PIKI_KICKOUT";
    private static final String EXTRA_TYPE_NOTIFICATION = "PIKI_NOTIFICATION";
    private static final String EXTRA_TYPE_WARNING = "PIKI_WARNING";
    private static final String EXTRA_TYPE_BACKGROUND = "PIKI_CHANGED_BACKGROUND_IMAGE";
    private static final String EXTRA_TYPE_URL = "PIKI_CHANGED_URL";
    private static final String EXTRA_TYPE_CHANGE_NOTICE = "PIKI_CHANGED_NOTIFICATION";
    private static final String EXTRA_TYPE_SUPPORT = "PIKI_SUPPORT_PIK";

    /**
     * OTHER covers a missing extra payload, an empty or null type, and any string not among the
     * PIKI_* constants.
     */
    public enum ExtraMessageType {
        JOIN,
        SUPPORT,
        NOTIFICATION,
        KICKOUT,
        WARNING,
        CLOSED,
        BACKGROUND,
        PIKI_CHANGED_URL,
        CHANGE_NOTIFICATION,
        OTHER;
    }

    /**
     * The JSON keys "_id", "msg" and "user" map to id, message and sender; the remaining fields
     * use their own names as keys.
     */
    @SerializedName(value="_id")
    public String id;
    public String roomId;
    @SerializedName(value="msg")
    public String message;
    @SerializedName(value = "user")
    public ChatUser sender;
    public ExtraMessage extraMessage;

    public boolean isCreator;
    public String badgeUrl;

    public Message() {
    }

    public Message(String id, String roomId, String message, ChatUser sender, ExtraMessage extraMessage) {
        this.id = id;
        this.roomId = roomId;
        this.message = message;
        this.sender = sender;
        this.extraMessage = extraMessage;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public ExtraMessage getExtraMessage() {
        return extraMessage;
    }

    public ExtraMessageType getExtraMsgType() {

        if (extraMessage == null) {
            return ExtraMessageType.OTHER;
        }

        // TextUtils.isEmpty is true for null as well as for "", and this guard keeps a null
        // msgType from reaching the String switch, which would throw NullPointerException.
        if (!TextUtils.isEmpty(extraMessage.getMsgType())) {
            // A String switch compares with equals, so matching is exact and case-sensitive:
            // "PIKI_KICKOUT" gives KICKOUT, while "piki_kickout" or "PIKI_KICKOUT " with a
            // trailing space falls through to OTHER.
            switch (extraMessage.getMsgType()) {
                case EXTRA_TYPE_JOIN:
                    return ExtraMessageType.JOIN;
                case EXTRA_TYPE_SUPPORT:
                    return ExtraMessageType.SUPPORT;
                case EXTRA_TYPE_NOTIFICATION:
                    return ExtraMessageType.NOTIFICATION;
                case EXTRA_TYPE_CLOSED:
                    return ExtraMessageType.CLOSED;
                case EXTRA_TYPE_KICKOUT:
                    return ExtraMessageType.KICKOUT;
                case EXTRA_TYPE_WARNING:
                    return ExtraMessageType.WARNING;
                case EXTRA_TYPE_BACKGROUND:
                    return ExtraMessageType.BACKGROUND;
                case EXTRA_TYPE_URL:
                    return ExtraMessageType.PIKI_CHANGED_URL;
                case EXTRA_TYPE_CHANGE_NOTICE:
                    return ExtraMessageType.CHANGE_NOTIFICATION;
            }

            return ExtraMessageType.OTHER;
        } else {
            return ExtraMessageType.OTHER;
        }

    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatUser getSender() {
        return sender;
    }

    public boolean isCreator() {
        return isCreator;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setCreator(boolean isCreator) {
        this.isCreator = isCreator;
    }

    public void setExtraMessage(ExtraMessage extraMessage) {
        this.extraMessage = extraMessage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSender(ChatUser sender) {
        this.sender = sender;
    }

}
