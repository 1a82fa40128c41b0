/*
 * Describes the conditions for turning points into cash: minimum level, Pik and point thresholds,
 * a commission rate, messages for failing the level or Pik check, a status string, and the user's
 * current totals and level. Most fields have no setter, so they are filled only by code that
 * writes fields directly. Only totalPik and userLevel can be changed through setters afterwards.
 * No comparison against the thresholds is made here; callers read the values and decide.
 */
package ralbezo.newpiki.model;

/**
 * 포인트를 현금화하기 위한 조건.
 */
public class PointCashConfig {
    
    private float commissionPercent;
    private String levelErrorMsg;
    private int minLevel;
    private int minPik;
    private int minPoint;
    private String pikErrorMsg;
    private String status;
    private int totalPik;
    private int totalPoint;
    private int userLevel;

    /**
     * 전환 수수료 율을 가져온다.
     */
    public float getCommissionPercent() {
        return this.commissionPercent;
    }
    
    /**
     * 레벨 부족 메시지를 가져온다.
     */
    public String getLevelErrorMsg() {
        return this.levelErrorMsg;
    }

    public int getMinLevel() {
        return this.minLevel;
    }

    public int getMinPik() {
        return this.minPik;
    }

    /**
     * 포인트 최소 수량을 가져온다.
     */
    public int getMinPoint() {
        return this.minPoint;
    }

    public String getPikErrorMsg() {
        return this.pikErrorMsg;
    }

    /**
     * 조건 정보
     */
    public String getStatus() {
        return this.status;
    }
    
    public int getTotalPik() {
        return this.totalPik;
    }
    
    public int getTotalPoint() {
        return this.totalPoint;
    }

    public int getUserLevel() {
        return this.userLevel;
    }

    /**
     * This is one of only two setters, so the user's Pik total can be refreshed without rebuilding
     * the whole config.
     */
    public void setTotalPik( final int totalPik ) {
        this.totalPik = totalPik;
    }

    public void setUserLevel( final int userLevel ) {
        this.userLevel = userLevel;
    }
}
