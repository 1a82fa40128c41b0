/*
 * Declares Retrofit 1 endpoints, each returning an Observable, for "todays" channels and their
 * snaps. They cover the channel list, a single channel, the age-verification page, paged snap
 * lists, shuffled snaps and view counting. The three getSnaps overloads share one path and differ
 * only in which paging parameters they send. Snap lists page by offset, while the shuffle
 * endpoints page by a page number instead.
 */
package ralbezo.newpiki.utils.network;

import rx.Observable;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.module.model.retrofit.ChannelModel;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.module.model.retrofit.SnapsShuffleModel;

public interface TodayService {

    // 채널 리스트
    @GET("/todays")
    Observable<List<ChannelModel>> getChannels(@Query("limit") int limit, @Query("offset") int offset);

    // 연령 인증 페이지 정보
    @GET("/todays/{channelId}/pages/age")
    Observable<AuthPageInfo> getAuthPageInfo(@Path("channelId") long channelId);

    // 채널 페이지
    @GET("/todays/{channelId}")
    Observable<ChannelModel> getChannel(@Path("channelId") long channelId);

    // 일반 스냅 데이터
    @GET("/todays/{channelId}/snaps")
    Observable<List<SnapModel>> getSnaps(@Path("channelId") long channelId);

    // 로딩 snaps
    @GET("/todays/{channelId}/snaps")
    Observable<List<SnapModel>> getSnaps(@Path("channelId") long channelId, @Query("offset") int offset);

    // Preload Snap 과 로딩 스냅을 위한 API
    @GET("/todays/{channelId}/snaps")
    Observable<List<SnapModel>> getSnaps(@Path("channelId") long channelId, @Query("limit") int limit, @Query("offset") int offset);

    // 뷰 카운트 증가 요청
    @POST("/todays/{channelId}/snaps/{snapId}/counts")
    Observable<Response> increaseViewCount(@Path("channelId") long channelId, @Path("snapId") long snapId,
                                           @Body String sId);

    // 스냅 셔플 데이터
    @GET("/todays/{channelId}/shuffle")
    Observable<List<SnapModel>> getShuffleSnaps(@Path("channelId") long channelId, @Query("page") int page);

    // 전체 셔플 데이터
    @GET("/widgets/snaps")
    Observable<SnapsShuffleModel> getShuffleAllSnaps(@Query("page") int page);
}
