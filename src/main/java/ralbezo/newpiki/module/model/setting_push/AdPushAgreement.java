/*
 * Holds a user's push consent: ad and content push flags, plus an agreement flag and its date
 * string.
 */
package ralbezo.newpiki.module.model.setting_push;

public class AdPushAgreement {

    public boolean adPushYn;
    public boolean contentPushYn;
    public String agreeDate;
    public boolean agreeYn;

    /**
     * Reports only adPushYn and agreeDate, leaving out contentPushYn and agreeYn.
     */
    @Override
    public String toString() {
        return "AdPushAgreement{" +
                "adPushYn=" + adPushYn +
                "agreeDate=" + agreeDate +
                '}';
    }

    public void setAgreeDate(String agreeDate) {
        this.agreeDate = agreeDate;
    }

    public void setAgreeYn(boolean agreeYn) {
        this.agreeYn = agreeYn;
    }

    public String getAgreeDate() {
        return agreeDate;
    }

    public boolean getAgreeYn() {
        return agreeYn;
    }

}
