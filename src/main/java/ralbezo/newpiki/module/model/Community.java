/*
 * Serializable list item for a community post and its author, with badges, like state, mentions,
 * an editor's latest post and nested child posts. getItemType returns the itemType field, so a
 * multi-item adapter from the same library can choose a layout per entry.
 */
package ralbezo.newpiki.module.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class Community implements MultiItemEntity, Serializable {
    public int itemType;

    public int uid;
    public String photo;
    public String name;
    public String badgeUrl;
    public String crownBadgeUrl;
    public String type;
    public int communityId;
    public String text;
    public String cdate;
    public int likeCount;
    public boolean liked;
    public String mentionedUsers;
    public String communityPhoto;
    public int editorUid;
    /**
     * Holds another Community, so serializing this post also serializes that nested post and its
     * own nested fields.
     */
    public Community editorLatestCommunity;
    public boolean ischildCommunity;
    public int childCommunityCount;
    public int totalCount;
    public String status;


    // 최신 커뮤니티 표시
    public boolean isLatest;

    public List<Community> communityModelList;

    @Override
    public int getItemType() {
        return itemType;
    }
}
