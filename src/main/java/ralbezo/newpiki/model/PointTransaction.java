/*
 * Pairs the user's point total with a list of history entries, each holding its in/out text,
 * description, point amount, remaining balance and date string.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's point history and the point total.
 */
public class PointTransaction implements Serializable {
    private int totalPoint;

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public List<PointTransactionModelListBean> pointTransactionModelList;

    public static class PointTransactionModelListBean implements Serializable {
        public String inOutDescription;
        public String description;
        public int point;
        /**
         * Integer rather than int, so an entry with no remaining balance stays null instead of
         * reading as 0; unboxing it into an int would throw.
         */
        public Integer remainPoint;
        public String cdate;
    }
}
