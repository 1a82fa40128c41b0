/*
 * Holds the amounts of one result: coin and share as BigDecimal and as text, a totalCoin value and
 * an int pik. The coin and share getters, and their text getters, replace null with zero or
 * "0.00". getTotalCoin returns null when it is unset, and pik reads 0.
 */
package ralbezo.newpiki.model;

import java.math.BigDecimal;

public class SupportSuccess {

    /** support coin */
    private BigDecimal coin;

    private String coinStr;

    /** support share */
    private BigDecimal share;

    private String shareStr;

    private BigDecimal totalCoin;

    private int pik;

    public BigDecimal getCoin() {
        return coin == null ? BigDecimal.valueOf(0) : coin;
    }

    public String getCoinStr() {
        // Defaults to "0.00" rather than the empty string that Support.getCoinStr gives, so an
        // unset value still displays as a number.
        return coinStr == null ? "0.00" : coinStr;
    }

    public int getPik() {
        return pik;
    }

    public BigDecimal getShare() {
        return share == null ? BigDecimal.valueOf(0) : share;
    }

    public String getShareStr() {
        return shareStr == null ? "0.00" : shareStr;
    }

    public BigDecimal getTotalCoin() {
        return totalCoin;
    }

    public void setCoin(BigDecimal coin) {
        this.coin = coin;
    }

    public void setCoinStr(String coinStr) {
        this.coinStr = coinStr;
    }

    public void setPik(int pik) {
        this.pik = pik;
    }

    public void setShare(BigDecimal share) {
        this.share = share;
    }

    public void setShareStr(String shareStr) {
        this.shareStr = shareStr;
    }

    public void setTotalCoin(BigDecimal totalCoin) {
        this.totalCoin = totalCoin;
    }

    @Override
    public String toString() {
        // Prints the raw coin, totalCoin and share, so an unset value appears as null; the text
        // fields and pik are left out.
        return "SupportSuccess{" +
                "coin=" + coin +
                ", totalCoin=" + totalCoin +
                ", share=" + share +
                '}';
    }
}
