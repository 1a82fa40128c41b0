/*
 * Recommendation endpoints: a personalized pack and pulled main contents as Observables, and paged
 * related-content recommendations through a callback.
 */
package ralbezo.newpiki.utils.network;

import rx.Observable;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import ralbezo.newpiki.model.MainInfo;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.Recommend;

public interface DataScienceService {
    // 개인화에서 사용되는 추천 데이터 불러오기
    @GET("/recommend")
    public Observable<Pack> getRecommandData();

    /**
     * Returns the same MainInfo type as the home feed request.
     */
    @GET("/ad/recommend")
    public Observable<MainInfo> getPullContents();

    /**
     * contentsId names the item the recommendations relate to, and pageNo selects the page.
     */
    @GET("/contents/recommend")
    public void getRecommendContents(@Query("contentsId") Integer contentsId,
                                     @Query("pageNo") Integer pageNo,
                                     Callback<Recommend> cb);
}
