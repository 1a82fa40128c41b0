/*
 * Holds the extra payload attached to a chat message: a type string, display texts, a numeric
 * supportPik value, a target user id, and an exp string with its list of values. The constructor
 * and the static create fill every field except sharingUrl and sharingUrlText, which stay null
 * until their setters run. Message reads msgType from here to classify the message, and
 * LiveChatEvent can carry an instance as its payload.
 */
package ralbezo.newpiki.livekit.model.chat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtraMessage {

    /**
     * Matched exactly and case-sensitively against the PIKI_* constants in
     * Message.getExtraMsgType; a null, empty or unmatched value classifies as OTHER.
     */
    private String msgType;
    private String msg;
    private String supportMsg;
    private int supportPik;
    /**
     * Gson reads and writes this field under the JSON key "userId"; being a boxed Integer, it can
     * stay null when no id is present instead of defaulting to 0.
     */
    @SerializedName(value = "userId")
    private Integer targetUserId;
    private String alertMsg;
    private String exp;
    /**
     * The constructor and setter store the caller's list reference as given, so later changes to
     * that list show through getExpValues.
     */
    private List<String> expValues;

    private String sharingUrl;
    private String sharingUrlText;

    public ExtraMessage(String msgType, String msg, String supportMsg, int supportPik, Integer userId, String alertMsg, String exp, List<String> expValues) {
        this.msgType = msgType;
        this.msg = msg;
        this.supportMsg = supportMsg;
        this.supportPik = supportPik;
        this.targetUserId = userId;
        this.alertMsg = alertMsg;
        this.exp = exp;
        this.expValues = expValues;
    }

    public static ExtraMessage create(String msgType, String msg, String supportMsg, int supportPik, Integer userId, String alertMsg, String exp, List<String> expValues) {
        return new ExtraMessage(msgType, msg, supportMsg, supportPik, userId, alertMsg, exp, expValues);
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public String getExp() {
        return exp;
    }

    public List<String> getExpValues() {
        return expValues;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getSharingUrl() {
        return sharingUrl;
    }

    public String getSharingUrlText() {
        return sharingUrlText;
    }

    public String getSupportMsg() {
        return supportMsg;
    }

    public int getSupportPik() {
        return supportPik;
    }

    public Integer getTargetUserId() {
        return targetUserId;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setExpValues(List<String> expValues) {
        this.expValues = expValues;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setSharingUrl(String sharingUrl) {
        this.sharingUrl = sharingUrl;
    }

    public void setSharingUrlText(String sharingUrlText) {
        this.sharingUrlText = sharingUrlText;
    }

    public void setSupportMsg(String supportMsg) {
        this.supportMsg = supportMsg;
    }

    public void setSupportPik(int supportPik) {
        this.supportPik = supportPik;
    }

    public void setTargetUserId(Integer userId) {
        this.targetUserId = userId;
    }
}
