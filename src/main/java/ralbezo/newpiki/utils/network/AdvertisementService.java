/*
 * Declares Retrofit endpoints for in-feed ads. The ad list and card details come back as RxJava
 * Observables; reading, adding and removing a like and uploading logs use callbacks. The three
 * like calls share one path built from the ad and creative ids and differ only in HTTP method.
 * likeAds sends contentsId as a form field, while unLikeAds sends it as a query parameter.
 */
package ralbezo.newpiki.utils.network;

import rx.Observable;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.ads.model.AdLike;
import ralbezo.newpiki.module.ads.model.AdsBaseRequest;
import ralbezo.newpiki.module.ads.model.AdsInfo;
import ralbezo.newpiki.module.ads.model.AdsLogsRequest;
import ralbezo.newpiki.module.ads.model.AdsMain;

/**
 * Both POST endpoints take an AdsBaseRequest serialized as the request body. The text after @ in
 * their paths is a fixed part of the URL.
 */
public interface AdvertisementService {
    // 광고 리스트
    @POST("/group/inapp@android_mainfeed")
    Observable<AdsMain> getAdsMain(@Body AdsBaseRequest request);

    // 광고 정보
    @POST("/inapp/fentano/android/card@card")
    Observable<AdsInfo> getAdsInfo(@Body AdsBaseRequest request);

    // 광고 좋아요
    @GET("/ad/{adId}/creativeId/{creativeId}/like")
    void getLikeAds(
            @Path("adId") Integer ordinalId,
            @Path("creativeId") Integer creativeId,
            Callback<AdLike> cb);

    // 광고 좋아요 추가
    @FormUrlEncoded
    @POST("/ad/{adId}/creativeId/{creativeId}/like")
    void likeAds(
            @Path("adId") Integer ordinalId,
            @Path("creativeId") Integer creativeId,
            @Field("contentsId") Integer contentsId,
            Callback<Success> cb);

    // 광고 좋아요 취소
    @DELETE("/ad/{adId}/creativeId/{creativeId}/like")
    void unLikeAds(
            @Path("adId") Integer ordinalId,
            @Path("creativeId") Integer creativeId,
            @Query("contentsId") Integer contentsId,
            Callback<Success> cb);

    /**
     * The log batch goes as the request body, and the reply arrives only through the callback.
     */
    @POST("/upload/logs")
    void uploadAdsLogs(@Body AdsLogsRequest request, Callback<Success> cb);
}
