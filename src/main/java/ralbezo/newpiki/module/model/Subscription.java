/*
 * Pairs the list of subscribed contents with the list of subscribed creators. Both lists are
 * stored and returned by reference through plain setters and getters, and each is null until set.
 */
package ralbezo.newpiki.module.model;

import java.util.List;

/**
 * 구독 중인 contentsList와 creators
 */

public class Subscription {

    private List<SubscriptionContents> contentsList;
    private List<LightSubscriber> creators;
    
    public List<SubscriptionContents> getContentsList() {
        return contentsList;
    }

    public List<LightSubscriber> getCreators() {
        return creators;
    }

    public void setContentsList(List<SubscriptionContents> contentsList) {
        this.contentsList = contentsList;
    }

    public void setCreators(List<LightSubscriber> creators) {
        this.creators = creators;
    }

    /**
     * Prints creators before contentsList, each list through its elements' own toString.
     */
    @Override
    public String toString() {
        return "Subscription{" + "creators=" + creators + ", contentsList=" + contentsList + '}';
    }
}
