package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's reading history: one record per content.
 */
public class History implements Serializable {
    private List<Record> records;

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }
}
