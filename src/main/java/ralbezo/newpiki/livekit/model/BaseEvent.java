/*
 * Holds the five string fields shared by online, offline and chat events, with getters, setters
 * and a toString that lists every field in declaration order. ChatEvent in this package extends it
 * with chat-specific fields.
 */
package ralbezo.newpiki.livekit.model;

/**
 * 上线、下线、发送消息等事件的基础结构。
 */
public class BaseEvent {
    /**
     * 事件名称。
     */
    private String event_name;
    /**
     * 用户ID。
     */
    private String user_id;
    /**
     * 直播ID。
     */
    private String live_id;
    /**
     * 设备信息。
     */
    private String device_info;
    /**
     * 时间戳。
     */
    private String date_time;

    /**
     * The timestamp is kept as a String, so callers parse it themselves; this class applies no
     * format.
     */
    public String getDate_time() {
        return date_time;
    }

    public String getDevice_info() {
        return device_info;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, because string concatenation
        // renders a null reference that way.
        return "BaseEvent{" +
                "event_name='" + event_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", live_id='" + live_id + '\'' +
                ", device_info='" + device_info + '\'' +
                ", date_time='" + date_time + '\'' +
                '}';
    }
}
