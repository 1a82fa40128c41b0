/*
 * Carries per-user state for one content id: boolean flags for like, mark, score, follow, payment
 * and evaluation list, a float score, a nullable blocked flag and a nested point record. Every
 * setter writes its own field directly, so updating one flag leaves the others and the score
 * untouched.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * What the signed-in user has done with a content: liked, marked (my box), scored, followed its creator, paid, blocked.
 */
public class ContentsPersonalExtraInfo implements Serializable {
    private Integer contentsId;
    private boolean liked;
    private boolean marked;
    /**
     * scored and score are set separately, and nothing here keeps score at 0 when scored is false.
     */
    private boolean scored;
    private float score;
    private boolean followed;
    private boolean paidStatus;
    private boolean evalListEnable;
    /**
     * A boxed Boolean, unlike the other flags, so it has three states: null, TRUE and FALSE.
     * Unboxing it in a condition throws when it is null.
     */
    private Boolean blocked;
    /**
     * A nested object that stays null until it is set.
     */
    private PikPointExtraInfo pikPointModel;

    public Integer getContentsId() {
        return contentsId;
    }

    public void setContentsId(Integer contentsId) {
        this.contentsId = contentsId;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isScored() {
        return scored;
    }

    public void setScored(boolean scored) {
        this.scored = scored;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(boolean paidStatus) {
        this.paidStatus = paidStatus;
    }

    public boolean isEvalListEnable() {
        return evalListEnable;
    }

    public void setEvalListEnable(boolean evalListEnable) {
        this.evalListEnable = evalListEnable;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public PikPointExtraInfo getPikPointModel() {
        return pikPointModel;
    }

    public void setPikPointModel(PikPointExtraInfo pikPointModel) {
        this.pikPointModel = pikPointModel;
    }
}
