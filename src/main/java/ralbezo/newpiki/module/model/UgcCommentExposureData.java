/*
 * Holds a UGC card story view group together with the contents it shows. Both fields start null
 * and are read and written through plain getters and setters. Keeping the view group here keeps
 * that view reachable for as long as this object is.
 */
package ralbezo.newpiki.module.model;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.component.ugcard.UgcCardStoryViewGroup;

/**
 * Posting 했던 Ugc 카드 뷰 정보
 */
public class UgcCommentExposureData {

    private UgcCardStoryViewGroup ugcCardStoryViewGroup;

    private Contents contents;

    public Contents getContents() {
        return contents;
    }

    public UgcCardStoryViewGroup getUgcCardStoryViewGroup() {
        return ugcCardStoryViewGroup;
    }

    public void setContents(Contents contents) {
        this.contents = contents;
    }

    public void setUgcCardStoryViewGroup(UgcCardStoryViewGroup ugcCardStoryViewGroup) {
        this.ugcCardStoryViewGroup = ugcCardStoryViewGroup;
    }
}
