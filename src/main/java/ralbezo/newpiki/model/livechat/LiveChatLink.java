package ralbezo.newpiki.model.livechat;

import java.io.Serializable;

/**
 * A link inside a live chat text: where it starts, how long it is and where it goes.
 */
public class LiveChatLink implements Serializable {
    private int offset;
    private int length;
    private String link;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
