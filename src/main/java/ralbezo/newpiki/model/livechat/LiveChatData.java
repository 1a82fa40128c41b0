package ralbezo.newpiki.model.livechat;

import java.io.Serializable;

/**
 * Ack of the live chat socket: code ("200" is success), message and a data object.
 */
public class LiveChatData implements Serializable {
    private String code;
    private String msg;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
