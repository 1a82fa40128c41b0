/*
 * Holds only a like count and whether the current user liked an item, taken either from the shared
 * and per-user extra-info objects or given directly. Both sources may be null, and the count and
 * flag can be changed later through the setters.
 */
package ralbezo.newpiki.module.model;

import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;

/**
 * 좋아요 요소만 추출.
 */
public class LikeExtraInfo {
    private int count;
    private boolean liked;

    public LikeExtraInfo(ContentsCommonExtraInfo commonExtraInfo, ContentsPersonalExtraInfo personalExtraInfo) {
        this.count = getLikeCount(commonExtraInfo);
        this.liked = isLiked(personalExtraInfo);
    }

    /**
     * A missing common info yields a count of 0 instead of failing.
     */
    private int getLikeCount(ContentsCommonExtraInfo commonExtraInfo) {
        if (commonExtraInfo == null) {
            return 0;
        }

        return commonExtraInfo.getLikeCount();
    }

    public int getCount() {
        return count;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Overloads the public isLiked() getter; this argument-taking form is used only by the
     * constructor, and a missing personal info yields false.
     */
    private boolean isLiked(ContentsPersonalExtraInfo personalExtraInfo) {
        if (personalExtraInfo == null) {
            return false;
        }

        return personalExtraInfo.isLiked();
    }

    /**
     * Takes the values directly without any extra-info objects; the argument order is liked first,
     * then count.
     */
    public LikeExtraInfo(boolean liked, int count) {
        this.liked = liked;
        this.count = count;
    }
}
