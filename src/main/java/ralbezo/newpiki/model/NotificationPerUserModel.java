package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One notification of a user as the notification list answers it; cdate is the UTC time in milliseconds.
 */
public class NotificationPerUserModel implements Serializable {
    private String id;
    private Integer uid;
    private Long cdate;
    private CompiledEvents compiledEvent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Long getCdate() {
        return cdate;
    }

    public void setCdate(Long cdate) {
        this.cdate = cdate;
    }

    public CompiledEvents getCompiledEvent() {
        return compiledEvent;
    }

    public void setCompiledEvent(CompiledEvents compiledEvent) {
        this.compiledEvent = compiledEvent;
    }

    /**
     * cdate as a Date; a missing cdate gives the epoch.
     */
    public Date getCdate2DateType() {
        return new Date(cdate == null ? 0L : cdate);
    }
}
