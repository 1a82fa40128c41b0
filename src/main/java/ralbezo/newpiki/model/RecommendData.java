/*
 * Wraps recommended Contents bound by Gson to the JSON key RecommandList. The field keeps that
 * capitalised spelling, and toString labels the object RecommandInfo.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendData {

	/**
	 * 추천 API 결과 리스트
	 */
	@SerializedName("RecommandList")
	private List<Contents> RecommandList;


	public List<Contents> getRecommandList() {
		return RecommandList;
	}

	public void setRecommandList(List<Contents> recommandList) {
		RecommandList = recommandList;
	}

	@Override
	public String toString() {
		return "RecommandInfo [RecommandList=" + RecommandList
				+ "]";
	}



}
