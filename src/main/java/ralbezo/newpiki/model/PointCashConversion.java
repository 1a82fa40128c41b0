/*
 * Carries one point-to-cash conversion request or result: user id, points converted, commission
 * amount and rate, resulting cash, email and request status. Every field is mutable through
 * setters. No arithmetic links the fields here, so pointCash is never derived from point and
 * commission inside this class; whatever sets them decides the values.
 */
package ralbezo.newpiki.model;

/**
 * 포인트 현금 전환에 필요한 정보를 포함.
 */
public class PointCashConversion {
    
    private Integer commission;
    /**
     * This is a primitive float, so it reads 0.0 when never set, while the Integer fields next to
     * it read null. Any caller doing math on point, commission or pointCash must guard against
     * null before unboxing.
     */
    private float commissionPercent;
    private String email;
    private Integer point;
    private Integer pointCash;
    private String status;
    /**
     * The uid is boxed and may be null when the source data omits it.
     */
    private Integer uid;
    
    public Integer getCommission() {
        return this.commission;
    }
    
    public float getCommissionPercent() {
        return this.commissionPercent;
    }
    
    public String getEmail() {
        return this.email;
    }

    /**
     * 전환되는 포인트 수량을 가져온다.
     */
    public Integer getPoint() {
        return this.point;
    }
    
    /**
     * 전환되는 현금을 가져온다.
     */
    public Integer getPointCash() {
        return this.pointCash;
    }
    
    /**
     * 전환 신청 상태 
     */
    public String getStatus() {
        return this.status;
    }
    
    public Integer getUid() {
        return this.uid;
    }

    public void setCommission( final Integer commission ) {
        this.commission = commission;
    }

    public void setCommissionPercent( final float commissionPercent ) {
        this.commissionPercent = commissionPercent;
    }

    public void setEmail( final String email ) {
        this.email = email;
    }

    public void setPoint( final Integer point ) {
        this.point = point;
    }

    public void setPointCash( final Integer pointCash ) {
        this.pointCash = pointCash;
    }

    public void setStatus( final String status ) {
        this.status = status;
    }

    public void setUid( final Integer uid ) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "PointCashConversion{" +
                "uid=" + this.uid +
                ", point=" + this.point +
                ", commission=" + this.commission +
                ", commissionPercent=" + this.commissionPercent +
                ", pointCash=" + this.pointCash +
                ", email='" + this.email + '\'' +
                ", status='" + this.status + '\'' +
                '}';
    }
}
