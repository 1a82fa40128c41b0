/*
 * Wraps one set of comments split into a regular, a best and a hot list, plus a count. The three
 * list getters never return null, so callers can iterate them without checks.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Comments implements Serializable {

    private List<Comment> commentList;
    private List<Comment> bestCommentList;
    private List<Comment> hotCommentList;
    private Integer count;

    public List<Comment> getCommentList() {
        // A missing list becomes Collections.emptyList(), which is immutable, so adding to the
        // returned list throws UnsupportedOperationException until a real list is set.
        return commentList == null ? Collections.<Comment>emptyList() : commentList;
    }

    public List<Comment> getBestCommentList() {
        return bestCommentList == null ? Collections.<Comment>emptyList() : bestCommentList;
    }

    public List<Comment> getHotCommentList() {
        return hotCommentList == null ? Collections.<Comment>emptyList() : hotCommentList;
    }

    /**
     * Unlike the lists, count has no default and may be null.
     */
    public Integer getCount() {
        return count;
    }

    public void setBestCommentList(List<Comment> bestCommentList) {
        this.bestCommentList = bestCommentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setHotCommentList(List<Comment> hotCommentList) {
        this.hotCommentList = hotCommentList;
    }

    @Override
    public String toString() {
        return "Comments{" +
                "commentList=" + commentList +
                ", bestCommentList=" + bestCommentList +
                ", hotCommentList=" + hotCommentList +
                ", count=" + count +
                '}';
    }
}
