/*
 * Pairs an average score with the list of individual Rating entries for a content item. The
 * average is stored as given rather than computed from the list, so the two can disagree if they
 * are set separately.
 */
package ralbezo.newpiki.model;

import java.util.List;

public class RatingInfo {
    private float avgScore;
    private List<Rating> contentsScoreModelList;

    public float getAvgScore() {
        return avgScore;
    }

    public List<Rating> getContentsScoreModelList() {
        return contentsScoreModelList;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public void setContentsScoreModelList(List<Rating> contentsScoreModelList) {
        this.contentsScoreModelList = contentsScoreModelList;
    }

    @Override
    public String toString() {
        return "RatingInfo{" +
                "avgScore=" + avgScore +
                ", contentsScoreModelList=" + contentsScoreModelList +
                '}';
    }
}
