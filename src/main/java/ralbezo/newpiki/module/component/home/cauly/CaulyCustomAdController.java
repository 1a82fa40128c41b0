/*
 * Keeps one lazily created controller shared across the process; its only state is a Cauly custom
 * ad that callers store and read back.
 */
package ralbezo.newpiki.module.component.home.cauly;

import com.fsn.cauly.CaulyCustomAd;

public class CaulyCustomAdController {
    /**
     * Declared volatile so a thread reading it outside the lock sees a fully built object.
     */
    private volatile static CaulyCustomAdController instance = null;

    private CaulyCustomAd caulyCustomAd;

    public static synchronized CaulyCustomAdController getInstance() {
        if (instance == null) {
            synchronized (CaulyCustomAdController.class) {
                if (instance == null) {
                    instance = new CaulyCustomAdController();
                }
            }
        }
        return instance;
    }

    public CaulyCustomAd getCaulyCustomAd() {
        // Returns null until setCaulyCustomAd has been called.
        return caulyCustomAd;
    }

    public void setCaulyCustomAd(CaulyCustomAd caulyCustomAd) {
        this.caulyCustomAd = caulyCustomAd;
    }
}
