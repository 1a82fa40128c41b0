/*
 * Serializable notification record with creation date, id and type strings, plus an optional
 * message, content, comment, community, purchase, external link and sprint. Fields are public and
 * read through getters. Only community, purchase and sprint also have setters, so code can attach
 * those after the object is built.
 */
package ralbezo.newpiki.module.model.notification;

import java.io.Serializable;

import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.LiveSprintInfo;
import ralbezo.newpiki.model.Purchase;
import ralbezo.newpiki.module.model.Community;

public class NotificationModel implements Serializable {
    public String cdate;
    public String id;
    public String type;
    public NotiMessage message;
    public Contents content;
    public Comment comment;
    public Community community;
    public Purchase purchase;
    public NotiExternal external;
    /**
     * Java serialization of this object succeeds only if Contents, Comment, Community, Purchase
     * and LiveSprintInfo are Serializable too, since each is a non-transient field.
     */
    public LiveSprintInfo sprint;

    public String getCdate() {
        return cdate;
    }

    public Comment getComment() {
        return comment;
    }

    public Community getCommunity() {
        return community;
    }

    public Contents getContent() {
        return content;
    }

    public NotiExternal getExternal() {
        return external;
    }

    public String getId() {
        return id;
    }

    public NotiMessage getMessage() {
        return message;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public LiveSprintInfo getSprint() {
        return sprint;
    }

    public String getType() {
        return type;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public void setSprint(LiveSprintInfo sprint) {
        this.sprint = sprint;
    }

    @Override
    public String toString() {
        // Leaves out community, purchase and sprint, so two instances that differ only in those
        // fields print alike.
        return "NotificationModel{" +
                "cdate=" + cdate +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", message=" + message +
                ", content=" + content +
                ", comment=" + comment +
                ", external=" + external +
                '}';
    }
}
