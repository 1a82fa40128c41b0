/*
 * Wraps the recommended search keyword list from the API. Gson maps the JSON key
 * searchKeywordlist, with a lowercase l, onto the field. The list is null until set.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 추천 검색어 API 결과 리스트 VO
 */
public class SearchKeywords {

	/**
	 * 추천 검색어 리스트
	 */
	@SerializedName("searchKeywordlist")
	private List<SearchKeyword> searchKeywordlist;

	public List<SearchKeyword> getSearchKeywordlist() {
		return searchKeywordlist;
	}

	public void setSearchKeywordlist(List<SearchKeyword> searchKeywordlist) {
		this.searchKeywordlist = searchKeywordlist;
	}

	@Override
	public String toString() {
		return "SearchKeywords [searchKeywordlist=" + searchKeywordlist + "]";
	}

}
