package ralbezo.newpiki.livekit.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Detail row shown under an expanded Level0Item.
 */
public class Level1Item implements MultiItemEntity {
    private String subTitle;

    public Level1Item(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public int getItemType() {
        // Item type 1 must match the layout registered for detail rows in the adapter.
        return 1;
    }
}
