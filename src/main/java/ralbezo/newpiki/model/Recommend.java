/*
 * Wraps the list of recommended Contents returned by the recommendation API. Gson maps the JSON
 * key recommendContentsList onto the field. It is Serializable and prints the whole list through
 * toString.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Recommend implements Serializable {
	private static final long serialVersionUID = -165174690788438073L;

	/**
	 * 추천 API 결과 리스트
	 */
	@SerializedName("recommendContentsList")
	private List<Contents> recommendContentsList;


	public List<Contents> getRecommendContentsList() {
		return recommendContentsList;
	}

	public void setRecommendContentsList(List<Contents> recommendContentsList) {
        this.recommendContentsList = recommendContentsList;
    }

	@Override
	public String toString() {
		return "Recommend [recommendContentsList=" + recommendContentsList
				+ "]";
	}



}
