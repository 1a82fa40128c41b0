/*
 * Plain mutable pair of a source key and a raw id list; CommonLogTransporter passes lists of these
 * to LogModel's load snapshot helpers. The raw List puts no type check on the ids.
 */
package ralbezo.newpiki.module.util.log;

import java.util.List;

public class CommonLoadData {
    public String fromKey;
    public List ids;

    public CommonLoadData() {
    }

    public String getFromKey() {
        return fromKey;
    }

    public List getIds() {
        return ids;
    }

    public void setFromKey(String fromKey) {
        this.fromKey = fromKey;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }

    public CommonLoadData(String fromKey, List ids) {
        this.fromKey = fromKey;
        this.ids = ids;
    }

}
