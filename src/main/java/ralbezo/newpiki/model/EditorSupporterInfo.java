/*
 * Groups the supporter data for an editor: two lists of Support entries, one separate Support
 * entry and the total coin amount. Every field is a plain get/set with no default, so each stays
 * null until set; unlike EditorLevel.getCoin, getCoinSum returns null rather than zero.
 */
package ralbezo.newpiki.model;

import java.math.BigDecimal;
import java.util.List;

public class EditorSupporterInfo {

    private List<Support> supporterCoinList;// 후원자 리스트
    private Support pSupporterCoinModel;
    private BigDecimal coinSum;// 후원 코인 합계
    private List<Support> supporterCoinModelList;

    public BigDecimal getCoinSum() {
        return coinSum;
    }

    public List<Support> getSupporterCoinList() {
        return supporterCoinList;
    }

    public List<Support> getSupporterCoinModelList() {
        return supporterCoinModelList;
    }

    public Support getpSupporterCoinModel() {
        return pSupporterCoinModel;
    }

    public void setCoinSum(BigDecimal coinSum) {
        this.coinSum = coinSum;
    }

    public void setSupporterCoinList(List<Support> supporterCoinList) {
        this.supporterCoinList = supporterCoinList;
    }

    public void setSupporterCoinModelList(List<Support> supporterCoinModelList) {
        this.supporterCoinModelList = supporterCoinModelList;
    }

    public void setpSupporterCoinModel(Support pSupporterCoinModel) {
        this.pSupporterCoinModel = pSupporterCoinModel;
    }
}
