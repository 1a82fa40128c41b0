/*
 * Chat message model holding the content text, send time string, text and message type, optional
 * links, content and room ids, and a receive time in milliseconds. Messages of type COMPLEX carry
 * JSON in their content until LiveChatManager.setComplexMessage unpacks it.
 */
package ralbezo.newpiki.model.livechat;

import java.util.ArrayList;

/**
 * 채팅 메시지 모델.
 */
public class LiveChatMessage {
    /**
     * COMPLEX content is a JSON object with "text" and "links"; TEXT content is plain text.
     */
    public enum TextType {
        COMPLEX, TEXT
    }

    /**
     * TEXT messages of type NOTI are treated as link text by LiveChatManager.isTextLinkMessage.
     */
    public enum Type {
        COMMON, NOTI
    }

    private int contentId;
    private String content;
    private String sendDt;
    private TextType textType;
    private Type type;

    /**
     * Stays null unless setComplexMessage fills it.
     */
    private ArrayList<LiveChatLink> links;

    private int roomId;

    /**
     * Set to the time the object is created unless setReceivedTime overwrites it.
     */
    private long receivedTime = System.currentTimeMillis();

    public String getContent() {
        return content;
    }

    public int getContentId() {
        return contentId;
    }

    public ArrayList<LiveChatLink> getLinks() {
        return links;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSendDt() {
        return sendDt;
    }

    public TextType getTextType() {
        return textType;
    }

    public Type getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setLinks(ArrayList<LiveChatLink> links) {
        this.links = links;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSendDt(String sendDt) {
        this.sendDt = sendDt;
    }

    public void setTextType(TextType textType) {
        this.textType = textType;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
