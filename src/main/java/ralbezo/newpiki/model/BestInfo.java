/*
 * Holds a list of contents and an inning string, the list bound to the JSON key contentsList.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BestInfo {
    @SerializedName("contentsList")
    private List<Contents> contentsList;

    private String inning;

    /**
     * The accessor names say bestContentsList, but they read and write the contentsList field that
     * the JSON key fills.
     */
    public List<Contents> getBestContentsList() {
	return contentsList;
    }

    public String getInning() {
	return inning;
    }

    public void setBestContentsList(List<Contents> bestContentsList) {
	this.contentsList = bestContentsList;
    }

    public void setInning(String inning) {
	this.inning = inning;
    }

    @Override
    public String toString() {
	return "BestContentsList [inning=" + inning + ", bestContentsList=" + contentsList + "]";
    }
}
