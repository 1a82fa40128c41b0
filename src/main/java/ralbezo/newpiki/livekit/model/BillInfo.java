/*
 * Holds one balance-change record for a user: the currency type, the amount of change, the
 * creation time, the transaction type and its reference. All of these are reached through plain
 * accessors.
 */
package ralbezo.newpiki.livekit.model;

import java.math.BigDecimal;

public class BillInfo {
    /**
     * 用户UID
     */
    private String userId;
    /**
     * 货币类型
     */
    private String billType;
    /**
     * 变化金额
     */
    private BigDecimal amount;
    /**
     * 进行道具交易操作的时间点
     */
    private long createDate;
    /**
     * 交易类型
     */
    private String type;
    /**
     * 对应的道具交易类型
     */
    private String referenceInfo;

    /**
     * Amount is a BigDecimal so that fractional currency values keep exact decimal precision; it
     * stays null until it is set.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public String getBillType() {
        return billType;
    }

    /**
     * createDate is a primitive long, so an unset value reads as 0 rather than null.
     */
    public long getCreateDate() {
        return createDate;
    }

    public String getReferenceInfo() {
        return referenceInfo;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setReferenceInfo(String referenceInfo) {
        this.referenceInfo = referenceInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The amount is printed through BigDecimal.toString, which can switch to exponent notation
        // for very small or very large scales.
        return "BillInfo{" +
                "userId='" + userId + '\'' +
                ", billType='" + billType + '\'' +
                ", amount=" + amount +
                ", createDate=" + createDate +
                ", type='" + type + '\'' +
                ", referenceInfo='" + referenceInfo + '\'' +
                '}';
    }
}
