/*
 * Holds a pik amount, a pik type, a user's pik total and a message.
 */
package ralbezo.newpiki.model;

public class Pik {

    private String msg;
    private Integer pik;
    private String pikType;
    private int userPik;

    /**
     * Null-safe accessors: msg falls back to an empty string and pik to 0, while toString prints
     * the raw pik and leaves out msg and pikType.
     */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public Integer getPik() {
        return pik == null ? 0 : pik;
    }

    public String getPikType() {
        return pikType;
    }

    public int getUserPik() {
        return userPik;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPik(Integer pik) {
        this.pik = pik;
    }

    public void setPikType(String pikType) {
        this.pikType = pikType;
    }

    public void setUserPik(int userPik) {
        this.userPik = userPik;
    }

    public String toString() {
        return "Pik{pik=" + this.pik + ", userPik=" + this.userPik + '}';
    }
}
