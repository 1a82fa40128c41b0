/*
 * Holds a pay URL and a process URL, with plain accessors and a toString that prints both; both
 * fields are null until set.
 */
package ralbezo.newpiki.livekit.model;

public class PayInfo {
    private String pay_url;

    private String process_url;

    public String getPay_url() {
        return pay_url;
    }

    public String getProcess_url() {
        return process_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setProcess_url(String process_url) {
        this.process_url = process_url;
    }


    @Override
    public String toString() {
        return "PayInfo{" +
                "pay_url='" + pay_url + '\'' +
                ", process_url='" + process_url + '\'' +
                '}';
    }
}
