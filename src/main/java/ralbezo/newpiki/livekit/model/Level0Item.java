/*
 * Acts as the top-level header row of an expandable multi-type adapter list, holding a title and a
 * long timestamp. It reports level 0 and item type 0.
 */
package ralbezo.newpiki.livekit.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Level0Item extends AbstractExpandableItem implements MultiItemEntity {
    private String title;
    private long timestamp;

    /**
     * This constructor leaves the timestamp at its default of 0.
     */
    public Level0Item(String title) {
        this.title = title;
    }
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Level 0 marks this item as the outermost level for expand and collapse.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    public Level0Item(String title, long timestamp) {
        this.title = title;
        this.timestamp = timestamp;
    }

    @Override
    public int getItemType() {
        // The adapter chooses the row layout from this value, so it must stay distinct from the
        // type values used by other item classes.
        return 0;
    }
}
