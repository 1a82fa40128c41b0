/*
 * Has the same code and msg fields as the single-object ack, but types data as a list of chat
 * messages, so the list is typed instead of a plain Object.
 */
package ralbezo.newpiki.model.livechat;

import java.io.Serializable;
import java.util.List;

/**
 * Ack of the live chat socket that carries a list of messages.
 */
public class LiveChatDataList implements Serializable {
    private String code;
    private String msg;
    /**
     * Null until set; an empty list and a missing one are separate cases for the caller.
     */
    private List<ChatMessage> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ChatMessage> getData() {
        return data;
    }

    public void setData(List<ChatMessage> data) {
        this.data = data;
    }
}
