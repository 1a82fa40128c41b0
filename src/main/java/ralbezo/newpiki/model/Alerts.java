/*
 * Wraps a list of Alert for serialization; the reference is stored and returned unchanged and may
 * be null.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class Alerts implements Serializable {
    private List<Alert> alertList;

    public List<Alert> getAlertList() {
        return alertList;
    }

    public void setAlertList(List<Alert> alertList) {
        this.alertList = alertList;
    }
}
