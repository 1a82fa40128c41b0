/*
 * Holds one service maintenance notice parsed from JSON: its message type, issue, start and end
 * times, message text and a web page link. messageType, noticeMessage and pageUrl take their
 * values from snake_case keys through SerializedName, while pdate, sdate and edate match keys of
 * the same name. All fields are public and there are no setters.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

public class Incident {

    @SerializedName("message_type")
    public String messageType;

    /**
     * The three dates stay strings; nothing here parses or compares them.
     */
    public String pdate;    // 서비스 점검 공지 등록일(발령일시)
    public String sdate;    // 서비스 점검 공지 시작 일시
    public String edate;    // 서비스 점검 공지 종료 일시
    @SerializedName("notice_message")
    public String noticeMessage;    // 공지 메시지
    @SerializedName("page_url")
    public String pageUrl;          // 웹 페이지(URL)

    public String getEdate() {
        return edate;
    }

    /**
     * Returns noticeMessage even though the getter is named getMessage.
     */
    public String getMessage() {
        return noticeMessage;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getPdate() {
        return pdate;
    }

    public String getSdate() {
        return sdate;
    }

    @Override
    public String toString() {
        return "Incident{" +
                "messageType='" + messageType + '\'' +
                ", pdate='" + pdate + '\'' +
                ", sdate='" + sdate + '\'' +
                ", edate='" + edate + '\'' +
                ", noticeMessage='" + noticeMessage + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                '}';
    }
}
