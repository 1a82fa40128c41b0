/*
 * Serializable notification message holding text plus exp and its expValues list; each getter
 * returns the stored reference.
 */
package ralbezo.newpiki.module.model.notification;

import java.io.Serializable;
import java.util.ArrayList;

public class NotiMessage implements Serializable {

    public String exp;
    public String text;
    /**
     * Declared as the concrete ArrayList, which is Serializable; callers get this same list, so
     * their edits change this object.
     */
    public ArrayList<String> expValues;

    public String getExp() {
        return exp;
    }

    public ArrayList<String> getExpValues() {
        return expValues;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "NotiMessage{" +
                "exp='" + exp + '\'' +
                ", text='" + text + '\'' +
                ", expValues=" + expValues +
                '}';
    }
}
