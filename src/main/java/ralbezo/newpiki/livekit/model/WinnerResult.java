/*
 * Pairs a BigDecimal total with a list of Winner objects; the setter stores the list reference
 * without copying it.
 */
package ralbezo.newpiki.livekit.model;

import java.math.BigDecimal;
import java.util.List;

public class WinnerResult {

    private BigDecimal totalPoint;
    private List<Winner> winners;

    public BigDecimal getTotalPoint() {
        return totalPoint;
    }

    public List<Winner> getWinners() {
        return winners;
    }

    public void setTotalPoint(BigDecimal totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setWinners(List<Winner> winners) {
        this.winners = winners;
    }

    @Override
    public String toString() {
        // The printed label is ResultEntity rather than the class name, so a log search for
        // WinnerResult will not find this text.
        return "ResultEntity{" +
                "totalPoint=" + totalPoint +
                ", winners=" + winners +
                '}';
    }
}
