/*
 * Pairs a list of subscriptions with a follow count. The two are set separately, so the count need
 * not match the list size, and either one can be null.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class Follow implements Serializable {
    private List<Subscription> subscriptionList;
    private Integer followCount;

    public List<Subscription> getSubscriptionList() {
        return subscriptionList;
    }

    public void setSubscriptionList(List<Subscription> subscriptionList) {
        this.subscriptionList = subscriptionList;
    }

    public Integer getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }
}
