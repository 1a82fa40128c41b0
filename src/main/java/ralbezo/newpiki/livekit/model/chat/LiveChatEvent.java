/*
 * Wraps one live chat event as a Type plus the payload that goes with it. Each constructor sets
 * the type and one group of payload fields: a text, a status flag, a view count, a Message, an
 * ExtraMessage, or a title with a share URL. All other fields keep their defaults (null, false or
 * 0). Which getter holds meaningful data therefore depends on the constructor used, since nothing
 * in the class ties a given Type to a given payload.
 */
package ralbezo.newpiki.livekit.model.chat;

public class LiveChatEvent {

    /**
     * No constructor or setter checks that the chosen Type matches the payload it is given, so any
     * type can be paired with any payload or with none.
     */
    public enum Type {
        CONNECT_STATUS,
        WARING,
        KICKOUT,
        CLOSE,
        NOTI,
        BACKGROUND,
        VIEW_COUNT,
        MESSAGE,
        CAROUSEL_MESSAGE,
        PIKI_CHANGED_URL,
        CHANGE_NOTIFICATION
    }

    private Type type;
    private String msgTxt;
    private boolean status;
    private int viewCount;
    private Message message;
    private ExtraMessage extraMessage;
    private String title;
    private String shareUrl;


    /**
     * Creates an event with no payload; every payload field keeps its default until a setter runs.
     */
    public LiveChatEvent(Type type) {
        this.type = type;
    }

    public ExtraMessage getExtraMessage() {
        return extraMessage;
    }

    public Message getMessage() {
        return message;
    }

    public String getMsgTxt() {
        return msgTxt;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public int getViewCount() {
        return viewCount;
    }

    public boolean isStatus() {
        return status;
    }

    public void setExtraMessage(ExtraMessage extraMessage) {
        this.extraMessage = extraMessage;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    @Override
    public String toString() {
        // Leaves out title and shareUrl, so an event built with the three-argument constructor
        // logs only its type and default-valued fields.
        return "LiveChatEvent{" +
                "type=" + type +
                ", msgTxt='" + msgTxt + '\'' +
                ", status=" + status +
                ", viewCount=" + viewCount +
                ", message=" + message +
                ", extraMessage=" + extraMessage +
                '}';
    }

    public LiveChatEvent(Type type, String msgTxt) {
        this.type = type;
        this.msgTxt = msgTxt;
    }

    public LiveChatEvent(Type type, boolean status) {
        this.type = type;
        this.status = status;
    }

    public LiveChatEvent(Type type, int viewCount) {
        this.type = type;
        this.viewCount = viewCount;
    }

    public LiveChatEvent(Type type, Message message) {
        this.type = type;
        this.message = message;
    }


    public LiveChatEvent(Type type, ExtraMessage extraMessage) {
        this.type = type;
        this.extraMessage = extraMessage;
    }

    public LiveChatEvent(Type type, String title, String shareUrl) {
        this.type = type;
        this.title = title;
        this.shareUrl = shareUrl;
    }
}
