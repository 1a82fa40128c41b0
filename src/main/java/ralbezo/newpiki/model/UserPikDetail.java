/*
 * Holds a pik summary as three Integer totals and a list of PikTransaction entries behind plain
 * getters and setters; nothing here derives pikSum from the other totals or from the list.
 */
package ralbezo.newpiki.model;

import java.util.List;

public class UserPikDetail {
    /**
     * These boxed Integer fields start as null. A caller that unboxes a getter result before the
     * matching setter has run gets a NullPointerException.
     */
    private Integer activityPikSum;
    private Integer incomePikSum;
    private List<PikTransaction> pikDetailList;
    private Integer pikSum;

    public Integer getActivityPikSum() {
        return this.activityPikSum;
    }

    public Integer getIncomePikSum() {
        return this.incomePikSum;
    }

    public List<PikTransaction> getPikDetailList() {
        return this.pikDetailList;
    }

    public Integer getPikSum() {
        return this.pikSum;
    }

    public void setActivityPikSum(Integer activityPikSum) {
        this.activityPikSum = activityPikSum;
    }

    public void setIncomePikSum(Integer incomePikSum) {
        this.incomePikSum = incomePikSum;
    }

    public void setPikDetailList(List<PikTransaction> pikDetailList) {
        this.pikDetailList = pikDetailList;
    }

    public void setPikSum(Integer pikSum) {
        this.pikSum = pikSum;
    }
}
