/*
 * Declares the app's backend HTTP endpoints as a Retrofit 1 interface, which a RestAdapter turns
 * into an implementation. Each method's annotation supplies the HTTP method and the path, and its
 * Query, Field, Path, Part or Body arguments fill the request. Responses are decoded by the
 * adapter's converter into the model types. Three calling styles are mixed: a method that returns
 * a model directly runs on the calling thread, a void method ending in a Callback runs
 * asynchronously and reports to that callback, and an Observable method sends its request when it
 * is subscribed. No state is kept between calls, and the nested Parameters interface only supplies
 * shared key names.
 */
package ralbezo.newpiki.utils.network;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import rx.Observable;

import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.Albums;
import ralbezo.newpiki.model.Alerts;
import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Comments;
import ralbezo.newpiki.model.Container;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.EditorSupporterInfo;
import ralbezo.newpiki.model.ExtraCategories;
import ralbezo.newpiki.model.FutureLiveInfo;
import ralbezo.newpiki.model.GoodsPage;
import ralbezo.newpiki.model.Incident;
import ralbezo.newpiki.model.LiveVods;
import ralbezo.newpiki.model.MainInfo;
import ralbezo.newpiki.model.NotificationPerUserModel;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.Pik;
import ralbezo.newpiki.model.PikCashConversion;
import ralbezo.newpiki.model.PikTransaction;
import ralbezo.newpiki.model.PikiResult;
import ralbezo.newpiki.model.PointCashConfig;
import ralbezo.newpiki.model.PointCashConversion;
import ralbezo.newpiki.model.PointProductInfo;
import ralbezo.newpiki.model.PointTransaction;
import ralbezo.newpiki.model.ProfileSearchResult;
import ralbezo.newpiki.model.RatingInfo;
import ralbezo.newpiki.model.Recommend;
import ralbezo.newpiki.model.RecommendResult;
import ralbezo.newpiki.model.RecommendShortcutModel;
import ralbezo.newpiki.model.Service;
import ralbezo.newpiki.model.Story;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.Support;
import ralbezo.newpiki.model.SupportEditorInfo;
import ralbezo.newpiki.model.SupportSuccess;
import ralbezo.newpiki.model.ToonIndex;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.UserPikDetail;
import ralbezo.newpiki.model.UserPikiInfo;
import ralbezo.newpiki.model.VCPoint;
import ralbezo.newpiki.model.VCProduct;
import ralbezo.newpiki.model.history.History;
import ralbezo.newpiki.model.image_base.ImageBase;
import ralbezo.newpiki.model.posting.PostingInfo;
import ralbezo.newpiki.model.posting.UserPostCard;
import ralbezo.newpiki.model.richcomment.RichCommentInfo;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.model.search.S3PreSignedResponse;
import ralbezo.newpiki.model.search.SearchAutoQuery;
import ralbezo.newpiki.model.search.SearchRecommendedEditor;
import ralbezo.newpiki.model.search.SearchResult;
import ralbezo.newpiki.module.ads.model.AdLike;
import ralbezo.newpiki.module.ads.model.AdsBaseRequest;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainerWrapper;
import ralbezo.newpiki.module.ads.model.AdsMainContainer;
import ralbezo.newpiki.module.ads.model.BrandCardAds;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxLogResponse;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxResponse;
import ralbezo.newpiki.module.component.home.model.FeedAdInfo;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.module.model.KeyParent;
import ralbezo.newpiki.module.model.LightSubscriber;
import ralbezo.newpiki.module.model.PointUserEditorInfo;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.module.model.SeriesDto;
import ralbezo.newpiki.module.model.Subscription;
import ralbezo.newpiki.module.model.SubscriptionContents;
import ralbezo.newpiki.module.model.notification.NotiBadgeCount;
import ralbezo.newpiki.module.model.notification.NotificationModel;
import ralbezo.newpiki.module.model.retrofit.ChannelModel;
import ralbezo.newpiki.module.model.retrofit.CommentBody;
import ralbezo.newpiki.module.model.retrofit.CommunityBody;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.module.model.retrofit.SnapsShuffleModel;
import ralbezo.newpiki.module.model.retrofit.TrendModel;
import ralbezo.newpiki.module.model.retrofit.WidgetLiveModel;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;
import ralbezo.newpiki.module.model.setting_push.AdPushAgreement;
import ralbezo.newpiki.module.model.setting_push.PushConfig;

/**
 * Interface methods are implicitly public and abstract, so adding an endpoint means adding one
 * annotated signature here. Retrofit 1 reads a method's annotations when that method is first
 * invoked, so a bad combination, such as Field without FormUrlEncoded, fails at that first call
 * rather than when the adapter is built.
 */
public interface PikiServerApi {

    /**
     * Interface fields are implicitly public static final, so these strings are compile-time
     * constants readable as PikiServerApi.TYPE_COMMENT without any instance.
     */
    String TYPE_COMMENT = "COMMENT";
    /**
     * Companion tag to TYPE_COMMENT; no endpoint annotation in this interface refers to either
     * value.
     */
    String TYPE_POSTING = "POSTING";

    /**
     * Kept as a constant because annotation values must be compile-time constants. login posts to
     * this path, so editing it moves that endpoint and changes the value seen by any other code
     * reading the field.
     */
    String loginUrl = "/sessions/integrated";
    /**
     * Same pattern for getNewHomeData, whose GET uses this path.
     */
    String mainfeedUrl = "/main/start";

    /**
     * Every map entry becomes one query parameter on the request, so the caller decides the whole
     * parameter set; an empty map sends the bare path.
     */
    @GET(mainfeedUrl)
    Observable<MainInfo> getNewHomeData(@QueryMap Map<String, String> options);

    /** 메인피드 신규 slotType의 컨텐츠 */
    @GET("/main/slot")
        Observable<MainInfo> getSlotContents(@QueryMap Map<String, String> options);

    /** 메인피드 신규 slotType의 광고 */
    @GET("/main/ads")
        Observable<FeedAdInfo> getMainAds(@QueryMap Map<String, String> options);

    /**
     * Returns the same MainInfo model as the main feed calls above, so the same parsing applies to
     * these results.
     */
    @GET("/ad/recommend")
        Observable<MainInfo> getPullContents(@QueryMap Map<String, String> options);

    /** 기기 정보 전송 */
    @FormUrlEncoded
    @POST("/device")
    void addDevice(@Field("token") String token, Callback<Success> cb);

    /**
     * 앱 동작 관련 체크용 API
     * @param pushConfigResetYn 푸시 설정 초기화 여부
     * @param cb
     */
    @FormUrlEncoded
    @POST("/hello")
    void hello(@Field("pushConfigResetYn") boolean pushConfigResetYn, Callback<Service> cb);

    /**
     * Url
     * /notifications/adPushAgreement
     *
     * @param adPushYn     Ad 푸시에 대한 동의
     * @param contentPushYn Content 푸쉬에 대한 동의
     * @param cb
     */
    @FormUrlEncoded
    @PUT("//notifications/adPushAgreement")
    void setAdPushAgreement(@Field("adPushYn") boolean adPushYn, @Field("contentPushYn") boolean contentPushYn, Callback<AdPushAgreement> cb);

    /**
     * Blocking call: the User comes back as the return value on the calling thread, and a failure
     * surfaces as a thrown RetrofitError instead of through a callback, so it cannot run on the
     * Android main thread. Each map entry is sent as one form field.
     */
    @FormUrlEncoded
    @POST(loginUrl)
    User login(@FieldMap Map<String, String> opts);

    /**
     * validate 되지 않은 신규 유저 생성
     */
    @FormUrlEncoded
    @POST("/accounts/new")
    User signUpNewUser(@FieldMap Map<String, String> resultMap);

    /**
     * 인증된 유저 등록
     */
    @FormUrlEncoded
    @POST("/accounts")
    void signUpAuthUser(@FieldMap Map<String, String> resultMap, Callback<User> cb);

    /**
     * Asynchronous DELETE with no arguments; the call returns at once, and the Success or the
     * RetrofitError is delivered later to cb.
     */
    @DELETE("/sessions")
    void logout(Callback<Success> cb);

    /**
     * 내 정보 수정
     */
    @FormUrlEncoded
    @POST("/accounts/edit")
    Observable<User> editUserInfo(@FieldMap Map<String, String> resultMap);

    /**
     * 회원 탈퇴
     */
    @FormUrlEncoded
    @POST("/accounts/delete")
    void deleteAccount(@FieldMap Map<String, String> resultMap, Callback<Success> cb);

    /**
     * 비밀번호 재설정
     */
    @FormUrlEncoded
    @POST("/accounts/reset/password")
    void resetPassword(@Field("email") String email, Callback<Success> cb);

    /**
     * 비밀번호 변경
     */
    @FormUrlEncoded
    @POST("/accounts/changePassword")
    Observable<User> changePassword(@FieldMap Map<String, String> resultMap);

    /**
     * 중복 이메일 검사
     * 사용가능한 이메일인 경우 true
     */
    @GET("/accounts/checkEmail")
    void checkEmail(@Query("email") String email, Callback<Boolean> cb);

    /**
     * 중복 전화번호 검사
     * 사용가능한 전화번호인 경우 true
     */
    @GET("/accounts/checkPhone")
    void checkPhone(@Query("phone") String phone, Callback<Boolean> cb);

    /** 생일 체크 */
    @GET("/accounts/checkBirthday")
    void checkBirthday(@Query("birthday") String pikiDay, Callback<Success> cb);

    /**
     * 이메일 인증 메일 발송
     */
    @GET("/accounts/authEmail")
    void sendCertificationEmail(@Query("email") String email, @Query("type") String type, Callback<Boolean> cb);

    /**
     * Asynchronous alert check; the Alerts model or the failure arrives only through cb, never as
     * a return value.
     */
    @GET("/accounts/checkAlerts")
    void checkAlerts(Callback<Alerts> cb);

    /**
     SNS 계정이 이미 존재하는지 확인
     */
    @GET("/accounts/checkSnsAccount")
    Observable<Boolean> checkUserExist(@Query("snsType") String snsServiceType, @Query("snsId") String snsId);

    /**
     유저의 상태 ( 차단 여부 )
     */
    @GET("/accounts/checkStatus")
    Observable<Boolean> checkStatus();

    /**
     * Callback overload of the Observable checkStatus above. Java allows both because their
     * parameter lists differ, but both hit the same path, so moving the endpoint means editing
     * both annotations.
     */
    @GET("/accounts/checkStatus")
    void checkStatus(Callback<Boolean> cb);

    /** 유저의 차단 상태 */
    @GET("/accounts/checkBlockStatus")
    Observable<Success> checkBlockStatus();

    /** 사용자의 알림 설정 조회 */
    @GET("/notifications/configs/push")
    Observable<PushConfig> getPushConfig();

    /** 사용자의 알림 설정 업데이트 */
    @FormUrlEncoded
    @PUT("/notifications/configs/push")
    Observable<PushConfig> setPushConfig(
            @Field("adYn") boolean adYn,
            @Field("adYnModified") boolean adYnModified,
            @Field("alarmBlockYn") boolean alarmBlockYn,
            @Field("alarmBlockStartTime") String alarmBlockStartTime,
            @Field("alarmBlockEndTime") String alarmBlockEndTime,
            @Field("contentNew") boolean contentNew,
            @Field("commentLike") boolean commentLike,
            @Field("recommentNew") boolean recommentNew,
            @Field("externalContent") boolean externalContent,
            @Field("postContentNew") boolean postContentNew,
            @Field("sponContentNew") boolean sponContentNew
    );

    /** 사용자의 관리 화면 - 알림 배지 카운트 */
    @GET("/notifications/badge")
    Observable<NotiBadgeCount> getNotificationBadgeCount();

    /** 사용자의 관리 화면 - 알림 배지 카운트 지정 */
    @FormUrlEncoded
    @PUT("/notifications/badge")
    Observable<NotiBadgeCount> setNotificationBadgeCount(@Field("count") int count);

    /** 알림 리스트 */
    @GET("/notifications")
    Observable<List<NotificationModel>> getNotificationList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 파일 업로드용 프리사인 주소 요청
     */
    @FormUrlEncoded
    @POST("/presigned/url")
    Observable<S3PreSignedResponse> getPreSignedUrl(@Field("type") String type, @Field("ext") String ext);

    /**
     * 업로드된 파일을 연결(binding)한다. 사용된 path는 될 수 있는 대로 getPreSignedUrl로부터
     * 주어진 것을 사용하라.
     */
    @PUT("/{path}")
    Observable<String> uploadFile(@Path(value = "path", encode = false) String path, @Body TypedFile file);

    /** 사진업로드 */
    @Multipart
    @POST("/photo")
    void uploadPhotoFile(@Part("file") TypedFile photo, @Query("type") String photoType, Callback<Success> cb);

    /** 알림메시지 리스트 */
    @GET("/pushInfo/list")
    void checkNotificationList(@Query("lastCheckedUtcEpoch") Integer lastCheckedUtcEpoch,
                               @Query("offset") Integer offset, @Query("limit") Integer limit,
                               Callback<List<NotificationPerUserModel>> cb);

    /** 컨텐츠 */
    @GET("/contents/get/light")
    Observable<Contents> getContentsLight(@Query(Parameters.CONTENTS_ID) String contentsId);

    /**
     * This two-argument overload adds a specific query parameter to the same request; the
     * one-argument form leaves it out.
     */
    @GET("/contents/get/light")
    Observable<Contents> getContentsLight(@Query(Parameters.CONTENTS_ID) String contentsId, @Query("specific") String type);

    /**
     * A separate endpoint that also takes an authToken query value, so the token travels in the
     * URL query string rather than in a form body.
     */
    @GET("/contents/get/light/auth")
    Observable<Contents> getContentsLightAuth(@Query(Parameters.CONTENTS_ID) String contentsId, @Query("authToken") String authToken);

    /**
     * Here contentsId is substituted into the path, URL-encoded, instead of being sent as a query
     * parameter like the light calls above.
     */
    @GET("/contents/{contentsId}/hits")
    Observable<ContentsCommonExtraInfo> getContentsCountInfo(@Path("contentsId") String contentsId);

    /** 컨텐츠 공통 association 정보 */
    @GET("/contents/commonExtraInfo")
    Observable<ContentsCommonExtraInfo> getContentsCommonExtraInfo(@Query("contentsId") int contentsId);

    /** 컨텐츠 공통 association 정보 */
    @GET("/contents/commonExtraInfo")
    void getContentsCommonExtraInfo(@Query("contentsId") String contentsId, Callback<ContentsCommonExtraInfo> cb);

    /** 컨텐츠 로그인 상태에 따른 좋아요/팔로잉 정보 */
    @GET("/contents/personalExtraInfo")
    Observable<ContentsPersonalExtraInfo> getContentsPersonalExtraInfo(@Query("contentsId") int contentsId);

    /** 컨텐츠 로그인 상태에 따른 좋아요/팔로잉 정보 */
    @GET("/contents/personalExtraInfo")
    void getContentsPersonalExtraInfo(@Query("contentsId") String contentsId, Callback<ContentsPersonalExtraInfo> cb);

    /** 컨텐츠 메타정보 로드 */
    @GET("/contents/{contentsId}?flag=MIN")
    void getContentsMeta(@Path("contentsId") Integer contentsId, Callback<Contents> cb);

    /**
     * Loads by path id with no paging arguments; getContentsWithSeriesPaging below targets the
     * same path and adds an offset query.
     */
    @GET("/contents/parents/{contentsId}")
    void getContentsWithSeries(@Path("contentsId") Integer contentsId, Callback<Contents> cb);

    /**
     * Same URL as getContentsWithSeries plus an offset query parameter, so both methods must
     * change together if the path moves.
     */
    @GET("/contents/parents/{contentsId}")
    void getContentsWithSeriesPaging(@Path("contentsId") Integer contentsId, @Query("offset") Integer offset, Callback<Contents> cb);

    /** 현재 카테고리로 시청중인 라이브 목록 */
    @GET("/main/live/list")
    Observable<List<FutureLiveInfo>> getMainLiveList(@Query("categoryId") String categoryId);

    /** 컨텐츠 페이지별 미성년 판단 여부 */
    @GET("/contents/authPage")
    void getAuthPageInfo(@Query("contentsId") String contentsId, Callback<AuthPageInfo> cb);

    /** 컨텐츠 페이지별 미성년 판단 여부 */
    @GET("/contents/authPage")
    Observable<AuthPageInfo> getAuthPageInfo(@Query("contentsId") String contentsId);

    /** 토닥 */
    @GET("/todays")
    Observable<List<ChannelModel>> getChannels(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * channelId is a long here, unlike the Integer ids used by most other endpoints.
     */
    @GET("/todays/{channelId}")
    Observable<ChannelModel> getChannel(@Path("channelId") long channelId);

    /**
     * This overloads getAuthPageInfo but targets a different server path, and Java picks between
     * them by argument type. For example, getAuthPageInfo("12") requests
     * /contents/authPage?contentsId=12, while getAuthPageInfo(12L), or an int argument widened to
     * long, requests /todays/12/pages/age.
     */
    @GET("/todays/{channelId}/pages/age")
    Observable<AuthPageInfo> getAuthPageInfo(@Path("channelId") long channelId);

    /**
     * Paged by limit and then offset, in that argument order, unlike the page index used by
     * getShuffleSnaps.
     */
    @GET("/todays/{channelId}/snaps")
    Observable<List<SnapModel>> getSnaps(@Path("channelId") long channelId, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Paged by a page index instead of by limit and offset.
     */
    @GET("/todays/{channelId}/shuffle")
    Observable<List<SnapModel>> getShuffleSnaps(@Path("channelId") long channelId, @Query("page") int page);

    /**
     * Returning the raw retrofit Response skips body conversion, so the caller sees only the
     * status, headers and raw body. The emptyBody argument is what this POST sends as its request
     * body, serialized by the adapter's converter.
     */
    @POST("/todays/{channelId}/snaps/{snapId}/counts")
    Observable<Response> increaseViewCount(@Path("channelId") long channelId, @Path("snapId") long snapId, @Body String emptyBody);

    /** 댓글 */
    /** 컨텐츠에 달린 베스트 댓글 */
    @GET("/comments/contents/{contentsId}")
    Observable<Comments> getBestComments(@Path(Parameters.CONTENTS_ID) Integer contentsId);

    /** 컨텐츠에 달린 베스트 댓글 (with limit) */
    @GET("/comments/contents/{contentsId}/best")
    Observable<Comments> getBestComments(@Path(Parameters.CONTENTS_ID) Integer contentsId, @Query("limit") Integer limit);

    /** 컨텐츠에 달린 리턴 순서대로 무작위의 랜덤 댓글 */
    @GET("/comments/contents/{contentsId}/random")
    Observable<Comments> getRandomComments(@Path(Parameters.CONTENTS_ID) Integer contentsId, @Query("limit") Integer limit);

    /** 컨텐츠에 달린 댓글 중 자신이 단 댓글 로드 */
    @GET("/comments/contents/{contentsId}/users")
    Observable<Comments> getMyComments(@Path(Parameters.CONTENTS_ID) Integer contentsId);

    /** 댓글 전체 (with 페이징) */
    @GET("/comments")
    Observable<Comments> getComments(@QueryMap Map<String, String> options);

    /** 대댓글 전체 (with 페이징) */
    @GET("/comment/child/get")
    void getChildComment(@Query("commentId") Integer parentId, @Query("offset") Integer offset, @Query("limit") Integer limit, Callback<Comment> cb);

    /** 댓글 추가 */
    @FormUrlEncoded
    @POST("/comment/add")
    Observable<Comment> addComment(@FieldMap Map<String, String> options);

    /** 댓글 삭제 */
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<Success> deleteComment(@Field("commentId") Integer commentId);

    /** 내가 좋아요 한 댓글 삭제 */
    @DELETE("/comment/like")
    Observable<Success> deleteLikeComment(@Query("commentId") Integer id);

    /** 좋아요 추가 */
    @FormUrlEncoded
    @POST("/comment/like")
    Observable<Success> likeComment(@Field("commentId") Integer id);

    /** 에디터가 작성한 컨텐츠 리스트 */
    @GET("/inquiry/user_contents")
    Observable<ProfileSearchResult> getEditorContents(@Query("inquiryUid") Integer targetEditorId, @Query("limit") Integer limit, @Query("offset") Integer offset);

    /** 에디터가 작성한 컨텐츠 리스트 */
    @GET("/inquiry/user_contents")
    Observable<ProfileSearchResult> getEditorContents(@Query("inquiryUid") Integer targetEditorId, @Query("contentsId") Integer contentsId, @Query("limit") Integer limit, @Query("offset") Integer offset);

    /** 팔로우, 팔로워 리스트 검색용 */
    @GET("/inquiry/follow_follower")
    Observable<ProfileSearchResult> getEditorFollowOrFollower(@Query("inquiryUid") Integer targetEditorId, @Query("distributer") String type, @Query("limit") Integer limit, @Query("offset") Integer offset);

    /** 팔로우, 팔로워 리스트 검색용 */
    @GET("/inquiry/follow_follower")
    Observable<ProfileSearchResult> getEditorFollowOrFollower(@Query("inquiryUid") Integer targetEditorId,  @Query("levelType") String levelType , @Query("distributer") String type, @Query("limit") Integer limit, @Query("offset") Integer offset);
    /**
     * Single user lookup keyed by the same inquiryUid query name that the inquiry list endpoints
     * above use.
     */
    @GET("/inquiry/user")
    Observable<User> getUserInfo(@Query("inquiryUid") Integer targetEditorId);

    /** 시리즈 컨텐츠 등록 */
    @POST("/v4/series")
    Observable<Contents> addSeries(@Body SeriesDto seriesDto);

    /** 에디터 시리즈 컨텐츠 목록 */
    @GET("/contents/series/users/{userId}")
    void getEditorSeriesList(@Path("userId") Integer userId, @Query("offset") Integer offset, @Query("limit") Integer limit, Callback<List<Contents>> cb);

    /** 에디터 시리즈 컨텐츠 목록 */
    @GET("/contents/series/users/{userId}")
    Observable<List<Contents>> getEditorSeriesList(@Path("userId") Integer userId, @Query("limit") Integer limit, @Query("offset") Integer offset);

    /** 에디터 시리즈 컨텐츠 목록 **/
    @GET("/contents/series/users/{userId}")
    Observable<List<Contents>> getEditorSeriesList(@Path("userId") Integer userId, @Query("limit") Integer limit, @Query("offset") Integer offset, @Query("contentId") String contentId);


    /**
     * 팔로우 삭제
     */
    @DELETE("/follow/delete")
    void deleteFollow(@Query("followUid") Integer unfollowUid, Callback<Success> cb);


    /**
     * 컨텐츠 좋아요 추가
     */
    @FormUrlEncoded
    @POST("/like/add")
    void addContentsLike(@Field(Parameters.CONTENTS_ID) Integer contentsId, Callback<Success> cb);

    /**
     * 컨텐츠 좋아요 삭제
     */
    @DELETE("/like/delete")
    void deleteContentsLike(@Query(Parameters.CONTENTS_ID) Integer contentsId, Callback<Success> cb);

    /** NISS 광고 API */
    @POST("/group/inapp@android_mainfeed")
    Observable<AdsMainContainer> getAdsMain(@Body AdsBaseRequest adParams);

    /**
     * Posts the same AdsBaseRequest body type as getAdsMain, serialized by the adapter's
     * converter. The response is decoded as a single NitmusAdsInfo rather than a container.
     */
    @POST("/inapp/fentano/android/comment@comment")
    Observable<NitmusAdsInfo> getAdsComment(@Body AdsBaseRequest adParams);

    /**
     * Same request body type again, this time decoded as BrandCardAds. The text after the @ in
     * these paths is part of the literal path string that is sent.
     */
    @POST("/group/inapp@android_brandcard")
    Observable<BrandCardAds> getAdsInfo(@Body AdsBaseRequest adParams);

    /** 광고 좋아요 */
    @GET("/ad/{adId}/creativeId/{creativeId}/like")
    Observable<AdLike> getLikeAds(@Path("adId") Integer adId, @Path("creativeId") Integer conversionKey);

    /**
     * Callback twin of the Observable getLikeAds above; the conversionKey argument fills the
     * {creativeId} path segment, so callers must pass the creative id there.
     */
    @GET("/ad/{adId}/creativeId/{creativeId}/like")
    void getLikeAds(@Path("adId") Integer adId, @Path("creativeId") Integer conversionKey, Callback<AdLike> cb);

    /** AD 좋아요 추가 */
    @FormUrlEncoded
    @POST("/ad/{adId}/creativeId/{creativeId}/like")
    void likeAds(@Path("adId") Integer adId, @Path("creativeId") Integer conversionKey, @Field("contentsId") Integer contentsId, Callback<Success> cb);

    /** AD 좋아요 삭체*/
    @DELETE("/ad/{adId}/creativeId/{creativeId}/like")
    void unLikeAds(@Path("adId") Integer adId, @Path("creativeId") Integer conversionKey, @Query("contentsId") Integer contentsId, Callback<Success> cb);

    /** NISS 광고 API */
    @POST("/inapp/fentano/android/final_dialog@screen")
    Observable<NitmusAdsInfo> getInterstitialAdsInfo(@Body AdsBaseRequest adParams);


    /** shortcuts API */
    @GET("/recommend/shortcut")
    Observable<RecommendShortcutModel> getHeadShortcut();

    /**시청히스토리*/
    @GET("/histories")
    Observable<List<History>> getHistories(@Query("offset") Integer offset, @Query("limit") Integer limit, @Query("type") String type);

    /**
     * Asynchronous fetch of the ImageBase model; the result or the failure arrives on cb.
     */
    @GET("/images/baseURL")
    void getImageBase(Callback<ImageBase> cb);

    /**
     * Although the path ends in .html, the adapter's converter still parses the body into
     * Incident, so the call only succeeds if the served file is in the converter's format.
     */
    @GET("/incident/piki-info.html")
    void checkIncident(Callback<Incident> cb);

    /**
     * Same Incident decoding as checkIncident, read from a different static path.
     */
    @GET("/incident/piki-info-success.html")
    void checkIncidentSuccess(Callback<Incident> cb);

    /**
     * Same Incident decoding as checkIncident, read from another static path.
     */
    @GET("/incident/piki-info-incident.html")
    void checkIncidentIncident(Callback<Incident> cb);

    /**
     * Same Incident decoding as checkIncident, read from the notice path.
     */
    @GET("/incident/piki-info-notice.html")
    void checkIncidentNotice(Callback<Incident> cb);

    /**
     * mainfeed
     */
    @GET("/main/packs")
    Observable<Container> getPackList(@QueryMap Map<String, String> options);

    /**
     * Loads one pack by id, paged by limit then offset, and delivers it asynchronously to cb.
     */
    @GET("/main/pack")
    void getPackItem(@Query("packId") Integer packId, @Query("limit") Integer limit, @Query("offset") Integer offset, Callback<Pack> cb);

    /**
     * The query set is built entirely by the caller through the map, as in the main feed calls;
     * the result is a single Pack.
     */
    @GET("/recommend")
    Observable<Pack> getRecommandData(@QueryMap Map<String, String> options);

    /**
     * recommend
     */
    @GET("/3.0/search/recommends/editors")
    Observable<SearchRecommendedEditor> getRecommendEditorList();

    /**
     * Returns a plain list of users filtered by categoryId, whereas getRecommendEditorList above
     * takes no arguments and returns a wrapper model.
     */
    @GET("/inquiry/recommend/editors")
    Observable<List<User>> getRecommendEditors(@Query("offset") Integer offset, @Query("limit") Integer limit, @Query("categoryId") String categoryId);

    /**
     * Paged by offset then limit; the result is wrapped in RecommendResult rather than returned as
     * a bare list.
     */
    @GET("/3.0/search/recommends/editors/new")
    Observable<RecommendResult> getNewRecommendEditors(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /** 공유용 단축 URL */
    @GET("/short_url")
    Observable<PikiResult.UrlsBean> getRealShareUrl(@Query("long_url") String url);

    /**
     * Callback twin of the Observable getRealShareUrl. Retrofit URL-encodes the query value, so
     * callers pass the long URL unencoded, and any ? or & inside it is escaped so it stays within
     * long_url.
     */
    @GET("/short_url")
    void getRealShareUrl(@Query("long_url") String url, Callback<PikiResult.UrlsBean> cb);

    /**
     * 등록 컨텐츠
     */
    @POST("/v4/contents/rich")
    Observable<RichContents> addRichContents(@Body RichContents richRequest);

    /**
     * 등록 컨텐츠
     * 카테고리 리스트
     */
    @GET("/v4/categories")
    Observable<ExtraCategories> getCategoryList();

    /** 컨텐츠 좋아요 추가 */
    @FormUrlEncoded
    @POST("/like/add")
    Observable<Success> addContentsLike(@Field(Parameters.CONTENTS_ID) Integer contentsId);

    /** 컨텐츠 좋아요 삭제 */
    @DELETE("/like/delete")
    Observable<Success> deleteContentsLike(@Query(Parameters.CONTENTS_ID) Integer contentsId);


    /** 팔로우 추가 */
    @FormUrlEncoded
    @POST("/follow/add")
    Observable<Success> addFollow(@Field("followUid") Integer followUid);

    /** 팔로우 삭제 */
    @DELETE("/follow/delete")
    Observable<Success> deleteFollow(@Query("followUid") Integer unfollowUid);

    /** 관련컨텐츠 */
    @GET("/contents/recommend")
    void getRecommendContents(@Query("contentsId") Integer contentsId, @Query("pageNo") Integer pageNo, Callback<Recommend> cb);

    /**
     * 사용자 앨범 리스트
     */
    @GET("/bookmark/album/get")
    Observable<Albums> getAlbumsList(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * 특정 앨범 컨텐츠
     */
    @GET("/bookmark/get")
    Observable<Album> getAlbumContents(@Query("aid") Integer albumId, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * 앨범 추가
     */
    @FormUrlEncoded
    @POST("/bookmark/album/add")
    Observable<Album> addAlbum(@Field("text") String text);

    /**
     * 앨범 수정.
     */
    @FormUrlEncoded
    @POST("/bookmark/album/edit_text")
    Observable<Success> editAlbumTitle(@Field("aid") Integer aid, @Field("text") String text);

    /**
     * 앨범 삭제
     */
    @DELETE("/bookmark/album/delete")
    Observable<Success> deleteAlbum(@Query("aid") Integer aid);

    /**
     * 사용자 앨범에 컨텐츠 추가
     */
    @FormUrlEncoded
    @POST("/bookmark/add")
    Observable<Success> addContentToAlbum(@Field(Parameters.CONTENTS_ID) Integer contentId, @Field("aid") Integer aid);

    /**
     * 사용자 앨범에 컨텐츠 추가
     */
    @FormUrlEncoded
    @POST("/bookmark/add")
    void addContentToAlbum(@Field(Parameters.CONTENTS_ID) Integer contentId, Callback<Success> cb);

    /**
     * 앨범 간 컨텐츠 이동
     */
    @FormUrlEncoded
    @POST("/bookmark/move")
    Observable<Success> moveContents(@Field("bookmarkedContentsIds") String jsonIds, @Field("fromAid") Integer fromAid, @Field("toAid") Integer toAid);

    /**
     * 사용자 앨범에 컨텐츠 삭제
     */
    @DELETE("/bookmark/delete")
    Observable<Success> deleteContentsFromAlbum(@Query("contentsIds") String jsonIds, @Query("aid") Integer albumId);

    /**
     * 사용자 앨범에 컨텐츠 삭제
     */
    @DELETE("/bookmark/delete")
    void deleteContentFromBox(@Query("contentsIds") String jsonIds, @Query("aid") Integer albumId, Callback<Success> cb);

    /**
     * 특정 컨텐츠 시청 픽
     */
    @FormUrlEncoded
    @POST("/pik/particular/contents/view")
    Observable<Pik> getSpecialCard(@Field(Parameters.CONTENTS_ID) Integer contentsId);

    /**
     * 로그인 보너스
     */
    @GET("/pik/login/get/pik")
    Observable<Pik> checkLoginBonus();

    /**
     * 컨텐츠 시청
     */
    @FormUrlEncoded
    @POST("/pik/particular/contents/view")
    Observable<Pik> checkContentsBonus(@Field(Parameters.CONTENTS_ID) Integer contentsId);

    /** 유료 컨텐츠 구매 */
    @FormUrlEncoded
    @POST("/paid/content/buy")
    Observable<Success> paidContents(@Field("contentsId") Integer contentsId, @Field("paidType") String paidType, @Field("paidAmount") Integer paidAmount);

    /** 트렌드 가져오기 */
    @GET("/widgets/rankings")
    Observable<List<TrendModel>> getTrends();

    /** 컨텐츠 공유 카운트 */
    @PUT("/contents/share")
    void putShareCount(@Query("contentsId") Integer contentsId, @Body String emptyBody, Callback<Success> cb);

    /**
     * 컨텐츠 삭제
     */
    @DELETE("/v4/contents/rich/{contentsId}")
    Observable<Success> deleteRichContents(@Path(value = Parameters.CONTENTS_ID) Integer contentsId);

    /**
     * 컨텐츠 수정
     */
    @PUT("/v4/contents/rich/{contentsId}")
    Observable<RichContents> editorRichContents(@Path(value = Parameters.CONTENTS_ID) Integer contentsId, @Body RichContents richRequest);

    /**
     * 컨텐츠 삭제 or 재생성
     */
    @FormUrlEncoded
    @PUT("/v4/contents/rich/{contentsId}/visibility")
    Observable<Success> visibilityRichContents(@Path(value = Parameters.CONTENTS_ID) Integer contentsId, @Field("status") String status, @Field("udate") Long updateTime);

    /**
     * 임시저장된 콘텐츠 리스트
     */
    @GET("/v4/contents/rich/saved")
    Observable<List<RichContents>> getSavedRichList(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * ** 단일 상세 컨텐츠**
     */
    @GET("/v4/contents/rich/{contentsId}")
    Observable<RichContents> getRichContents(@Path(value = Parameters.CONTENTS_ID) Integer contentsId);

    /**
     * 컨텐츠 통계
     */
    @FormUrlEncoded
    @POST("/contents/score")
    Observable<PikTransaction> addScore(@FieldMap Map<String, String> options);

    /**
     * Paged rating list for one content; contentsId goes in the query string, not in the path as
     * it does for the rich contents calls.
     */
    @GET("/contents/score/list")
    Observable<RatingInfo> getRatingDetail(@Query("contentsId") Integer contentsId, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * 포스팅 카드 불러오기
     */
    @GET("/posting/{cardId}")
    Observable<PostingInfo> getPostingInfo(@Path("cardId") Integer cardId);

    /**
     * 포스팅 카드 추가 ||  수정
     */
    @FormUrlEncoded
    @POST("/posting/{cardId}")
    Observable<UserPostCard> postingCard(@Path("cardId") Integer cardId, @FieldMap Map<String, String> options);

    /**
     * 포스팅 좋아요 삭제
     */
    @DELETE("/posting/like/delete/{postCardId}")
    Observable<Success> deletePostingLike(@Path("postCardId") Integer postCardId);

    /**
     * 포스팅 좋아요 추가
     */
    @POST("/posting/like/add/{postCardId}")
    Observable<Success> addPostingLike(@Path("postCardId") Integer postCardId, @Body String emptyBody);

    /** 사용자가 작성한 RichComment */
    @FormUrlEncoded
    @POST("/richComment/add/{cardId}")
    Observable<UserRichCommentCard> richCommentCard(@Path(value = "cardId") Integer cardId, @FieldMap Map<String, String> options);

    /**
     * Reads rich comment info for the card whose id fills the path.
     */
    @GET("/richComment/{cardId}")
    Observable<RichCommentInfo> getRichCommentInfo(@Path(value = "cardId") Integer cardId);

    /**
     * Page of rich comments for a card. offset and limit are primitive ints here, so callers
     * cannot pass null for them.
     */
    @GET("/richComment/list/{cardId}")
    Observable<List<UserRichCommentCard>> getRichCommentCardList(@Path(value = "cardId") Integer cardId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Deletes a rich comment by id; removing only a like uses the separate like/delete path below,
     * so the two calls must not be confused.
     */
    @DELETE("/richComment/delete/{richCommentId}")
    Observable<Success> deleteRichComment(@Path(value = "richCommentId") Integer richCommentId);

    /** 리치 댓글 좋아요 삭제 */
    @DELETE("/richComment/like/delete/{richCommentId}")
    Observable<Success> deleteRichCommentLike(@Path(value = "richCommentId") Integer richCommentId);

    /** 대댓글 기능 */
    @GET("/richComment/comment/list/{richCommentId}")
    Observable<List<UserRichCommentCard>> getRichCommentReplyList(@Path(value = "richCommentId") Integer richCommentId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Adds a reply under the card id in the path; all of the reply's fields come from the options
     * map, sent form-encoded.
     */
    @FormUrlEncoded
    @POST("/richComment/comment/add/{cardId}")
    Observable<Success> addRichCommentReply(@Path(value = "cardId") Integer cardId, @FieldMap Map<String, String> options);

    /**
     * Takes two path ids, the rich comment first and the card second, matching their order in the
     * URL. emptyBody supplies the request body for this POST.
     */
    @POST("/richComment/like/add/{richCommentId}/{cardId}")
    Observable<Success> addRichCommentLike(@Path(value = "richCommentId") Integer richCommentId, @Path(value = "cardId") Integer cardId, @Body String emptyBody);

    /**  사용자 신고 API */
    /** 사용자에 대한 신고 */
    @FormUrlEncoded
    @POST("/accounts/{reportedUid}/reports")
    void reportAccount(@Path("reportedUid") String reportedUid, @Field("reportType") String reportType, @Field("reportDescription") String reportDescription, Callback<Success> cb);

    /** 댓글에 대한 신고 */
    @FormUrlEncoded
    @POST("/comments/{commentId}/reports")
    void reportComment(@Path("commentId") Integer commentId, @Field("reportType") String reportType, @Field("reportDescription") String reportDescription, Callback<Success> cb);

    /** 컨텐츠에 대한 신고 */
    @FormUrlEncoded
    @POST("/contents/{contentsId}/reports")
    void reportContents(@Path("contentsId") Integer contentsId, @Field("reportType") String reportType, @Field("reportDescription") String reportDescription, Callback<Success> cb);

    /**
     * * 사용자 차단
     */
    @POST("/block/accounts/{blockUid}")
    Observable<Success> blockAccounts(@Path("blockUid") Integer blockUid, @Body String emptyBody);

    /**
     * 사용자 차단해제
     */
    @DELETE("/block/accounts/{blockUid}")
    Observable<Success> unblockAccounts(@Path("blockUid") Integer blockUid);

    /**
     * 차단된 유저리스트 가져오기
     */
    @GET("/block/accounts")
    Observable<List<User>> getBlockList(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /** 리치컨텐츠 등록시에 친구 태깅 검색 */
    @GET("/v4/user/name")
    Observable<List<User>> getAtUserList(@Query("name") String name, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /** 리치 댓글 신고 */
    @FormUrlEncoded
    @POST("/richComment/addReport")
    void reportRichComment(@Field("richCommentId") Integer richCommentId, @Field("reportType") String reportType, @Field("reportDescription") String reportDescription, Callback<Success> cb);


    /**
     * VOD 리스트
     */
    @GET("/v4/story/vod")
    Observable<LiveVods> getVodList(@Query("uid") Integer unfollowUid, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /** VOD 삭제 */
    @DELETE("/v4/story/vod/{voId}")
    Observable<Success> deleteVod(@Path("voId") Integer vodId);

    /** 스냅, 라이브 피드 위젯  */
    @GET("/widgets")
    Observable<List<WidgetModel>> getWidgets();

    /**
     * contentsId is a long here, while the contents endpoints above take Integer or String ids.
     */
    @GET("/widgets/live/{contentsId}")
    Observable<WidgetLiveModel> getLive(@Path("contentsId") long contentsId);

    /** 스냅 호외 */
    @GET("/widgets/snaps")
    Observable<SnapsShuffleModel> getShuffleAllSnaps(@Query("page") int page);

    /** 비디오 상태 PUT */
    @FormUrlEncoded
    @PUT("/v4/story/vod/{vodId}")
    Observable<Success> updateVodStatus(@Path("vodId") Integer vodId, @Field("status") String status);

    /** 스토리 리스트 */
    @GET("/v4/story")
    Observable<Story> getStory(@Query("uid") Integer unfollowUid, @Query("limit") Integer limit, @Query("offset") Integer offset);

    /**
     * 비디오 커머스
     */

    @GET("/view")
    void videoCommerceInit (@QueryMap Map<String, String> options, Callback<Success> cb);

    /**
     * Like videoCommerceInit, each map entry becomes one query parameter, and the Success or the
     * error arrives on cb.
     */
    @GET("/play")
    void videoCommercePlay (@QueryMap Map<String, String> options, Callback<Success> cb);

    /**
     * Same query-map and callback pattern as the other video commerce calls, sent to the share
     * path.
     */
    @GET("/share")
    void videoCommerceShare (@QueryMap Map<String, String> options, Callback<Success> cb);

    /**
     * Same query-map and callback pattern, used for play logs on a separate path.
     */
    @GET("/video_log/request.json")
    void sbsLogPlay (@QueryMap Map<String, String> options, Callback<Success> cb);

    /*비디오 커머스*/
    @GET("/report")
    void videoCommerceReport(@QueryMap Map<String, String> options, Callback<Void> cb);

    /**
     * 비디오 커머스
     * @param videoPausedTime
     * @param tvContentsId
     */
    @GET("/video/point")
    Observable<List<VCPoint>> getVideoPoint(@Query("tvContentsId") Integer tvContentsId , @Query("videoPausedTime")float videoPausedTime);

    /**
     * Three query values select one product for a content; productType is passed as a string, not
     * as an id.
     */
    @GET("/video/product")
    Observable<PointProductInfo> getVideoProduct(@Query("tvContentsId") Integer tvContentsId, @Query("productId") Integer productId, @Query("productType") String productType);

    /**
     * Products shown at the end of a video, keyed only by tvContentsId and returned as a list.
     */
    @GET("/video/end")
    Observable<List<VCProduct>> getVideoEnd(@Query("tvContentsId") Integer tvContentsId);

    /** 웹툰 */
    @GET("/toon/index")
    Observable<ToonIndex> getToonIndex(@Query("serviceDay") String serviceDay, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Headlines for one serviceDay, with no paging arguments.
     */
    @GET("/toon/headlines")
    Observable<ToonIndex> getToonHeadlines(@Query("serviceDay") String serviceDay);

    /**
     * Same serviceDay plus offset and limit paging as getToonIndex, but on a different path.
     */
    @GET("/toon/contents")
    Observable<ToonIndex> getToonContents(@Query("serviceDay") String serviceDay, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /** 쇼핑 박스 */
    @GET("/common/shpping_box_list.json")
    Observable<ShoppingBoxResponse> getShoppingBoxes(@Query("datetime") String datetime, @QueryMap Map<String, String> options);

    /**
     * Click log: every map entry is sent as a form field, and the server's reply is decoded as
     * ShoppingBoxLogResponse.
     */
    @FormUrlEncoded
    @POST("/common/shpping_box_click_log.json")
    Observable<ShoppingBoxLogResponse> sendShoppingBoxesClickLog(@FieldMap Map<String, String> options);

    /**
     * The exposure log uses the same request and response shapes as the click log; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("/common/shpping_box_view_log.json")
    Observable<ShoppingBoxLogResponse> sendShoppingBoxesExposureLog(@FieldMap Map<String, String> options);

    /**
     * A TypedString body is sent as its raw bytes with a plain-text content type and bypasses the
     * converter. dev is added as a query parameter.
     */
    @PUT("/log")
    void sendLog(@Query("dev") String dev, @Body TypedString typedString, Callback<Void> cb);

    /**
     * Fetches the whole keyword list with no arguments.
     */
    @GET("/v4/profile/keywords")
    Observable<List<KeyParent>> getKeyWordList();

    /**
     * keyWordIds fills the path segment with default encoding, so reserved characters in it, such
     * as commas or slashes, are percent-encoded, unlike in uploadFile's unencoded path.
     * keyWordInfo is sent as one form field named param.
     */
    @FormUrlEncoded
    @POST("/v4/profile/user/keywords/{keywordIds}")
    Observable<Success> postKeyWord(@Path(value = "keywordIds") String keyWordIds, @Field("param") String keyWordInfo);

    /** 구독 */
    @GET("/v4/subscription")
    Observable<Subscription> getSubscription(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Page of subscribed creators, offset then limit.
     */
    @GET("/v4/subscription/head/creators")
    Observable<List<LightSubscriber>> getSubscriptionCreator(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Feed for one editor, with editorUid as a path segment and offset and limit as query values.
     */
    @GET("/v4/subscription/editor/{editorUid}/feed")
    Observable<List<SubscriptionContents>> getSubscriptionContents(@Path("editorUid") Integer editorUid, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /** 추천 크리에이터 */
    @GET("/v4/recommend/creators")
    Observable<List<User>> getSuggestCreator(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Paged contents list, offset then limit.
     */
    @GET("/v4/story/suggest")
    Observable<List<Contents>> getMoreSuggestContentsList(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Same argument and result shape as getMoreSuggestContentsList, on a different path.
     */
    @GET("/v4/story/popular")
    Observable<List<Contents>> getMorePopularList(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Product page for the user whose id is sent as the uid query value.
     */
    @GET("/v4/shop/product")
    Observable<GoodsPage> getProductList(@Query("uid") Integer userId, @Query("offset") Integer offset, @Query("limit") Integer limit);


    /** 커뮤니티 */
    @POST("/v4/community")
    Observable<Community> createCommunity(@Body CommunityBody communityRequest);

    /**
     * Uses the non-v4 path, with the id sent as a query value on a DELETE; the result arrives on
     * cb.
     */
    @DELETE("/community/delete")
    void deleteCommunity(@Query("communityId") Integer communityId, Callback<Success> cb);

    /**
     * Form-encoded POST with the single communityId field. notCommunityLike undoes it with a
     * DELETE that sends the same key as a query value.
     */
    @FormUrlEncoded
    @POST("/community/like/add")
    void addCommunityLike(@Field("communityId") Integer communityId, Callback<Success> cb);

    /**
     * Undoes addCommunityLike for the given communityId.
     */
    @DELETE("/community/like/delete")
    void notCommunityLike(@Query("communityId") Integer communityId, Callback<Success> cb);

    /**
     * Argument order is limit, offset, then editorUid, so positional callers must match it.
     */
    @GET("/v4/community")
    Observable<Community> getCommunityList(@Query("limit") Integer limit, @Query("offset") Integer offset, @Query("editorUid") Integer editorUid);

    /**
     * Replies to one community post, with the same limit-first order, returned as a bare list.
     */
    @GET("/v4/community/comment")
    Observable<List<Community>> getChildCommunityList(@Query("limit") Integer limit, @Query("offset") Integer offset, @Query("communityId") Integer communityId);

    /**
     * PUT to the same path that createCommunity POSTs to, with the same CommunityBody type; only
     * the HTTP method tells the server to edit rather than create.
     */
    @PUT("/v4/community")
    Observable<Community> eidtCommunity(@Body CommunityBody communityRequest);

    /**
     * Posts a CommentBody to add a reply and receives the resulting Community model.
     */
    @POST("/v4/community/comment")
    Observable<Community> postCommunityContent(@Body CommentBody commmentRequest);

    /** 시리즈 컨텐츠 리스트 */
    @GET("/v4/series")
    Observable<List<Contents>> getSeriesList(@Query("limit") Integer limit, @Query("offset") Integer offset);


    /**
     * pointCash
     */
    /** (1) 프로필 화면의 픽과 포인트 */
    @GET("/v4/user/myinfo")
    Observable<UserPikiInfo> getMyInfo();
    /** (4) 포인트 적립금 */
    @GET("/v4/pik/activity/detail")
    Observable<UserPikDetail> getPikActivityHistory(@Query("offset") Integer offset, @Query("limit") Integer limit);
    /** (4) 포인트 소득 */
    @GET("/v4/pik/income/detail")
    Observable<UserPikDetail> getPikIncomeHistory(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Paged history returning the same UserPikDetail model as the pik activity and income calls
     * above, so the same parsing applies to all three.
     */
    @GET("/point/detail")
    Observable<UserPikDetail> getPikHistory(@Query("offset") Integer offset, @Query("limit") Integer limit);
    /** (5) 픽 -> 포인트 전환  */
    @FormUrlEncoded
    @POST("/v4/pik/cash/conversion")
    Observable<PikCashConversion> conversionPik(@Field("pik") Integer pik);
    /** (8) 닷 캐시 전환시 변경된 전환 정보 호출 api */
    @GET("/point/cash/config")
    Observable<PointCashConfig> getPointConversionConfig();
    /** (6) 포인트 -> 캐시  */
    @FormUrlEncoded
    @POST("/point/cash/conversion")
    Observable<PointCashConversion> conversionPoint(@Field("point") Integer point);
    /** (7) 에디터 후원 리스트   */
    @GET("/point/editor/support/coin/List")
    Observable<EditorSupporterInfo> getEditorSupporter(@Query("editorUid") Integer editorUid, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /** (3) 포인트 적립금  */
    @GET("/point/user/point/list")
    Observable<PointTransaction> getPointList(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /** (9)  에디터 후원 리스트  */
    @GET("/point/editor/support/pik/list")
    Observable<List<Support>> getMySupportList(@Query("editorUid") Integer editorUid, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /** 에디터 후원 / Editor Support  */
    @FormUrlEncoded
    @POST("/point/user/support/new")
    Observable<SupportSuccess> supportEditor(@Field("contentsId") Integer contentsId, @Field("editorUid") Integer editorUid, @Field("supportPik") Integer supportPik);
    /** 에디터 코멘트 후원 / comment Support */
    @FormUrlEncoded
    @POST("/point/comment/support")
    Observable<Success> supportEditorComment(@Field("contentsId") Integer contentsId, @Field("cardId") Integer cardId, @Field("editUid") Integer editorUid, @Field("text") String comment);

    /** 에디터 정보(슈퍼) 에디터  */
    @GET("/point/user/editor/info")
    Observable<PointUserEditorInfo> getEditorInfo(@Query("editorUid") Integer editorUid);
    /**
     * Level info for an editor, read from the inquiry path rather than the point paths around it.
     */
    @GET("/inquiry/user/level/info")
    Observable<SupportEditorInfo> getSupportEditorInfo(@Query("editorUid") Integer editorUid);

    /** 사용자 서포트에 Editor에 대한 서포트 보유  */
    @GET("/point/user/supported/coin/list")
    Observable<List<Support>> getSupportList (@Query("limit")Integer limit,@Query("offset")Integer offset);


    /** Editor Hold 서포트  */
    @GET("/v4/coin/user/list")
    Observable<EditorSupporterInfo>getEditorHoldSupporter(@Query("editorUid") Integer editorUid, @Query("offset") Integer offset, @Query("limit") Integer limit);


    /**
     * Ad logs are posted as a body serialized by the converter, and the result arrives on cb.
     */
    @POST("/upload/logs")
    void uploadAdsLogs(@Body AdsLogRequestContainerWrapper entity, Callback<Success> cb);


    /**바로가기 */
    @GET("/3.0/search/queries")
    Observable<SearchAutoQuery> getSearchAutoQuery(@Query("q") String query);

    /** 검색 설정값 */
    @GET("/3.0/search")
    Observable<SearchResult> getSearchResult(@Query("q") String query, @Query("keywordId") String keyWordId,
                                          @Query("searchType") String searchType, @Query("offset") int offset, @Query("limit") int limit);


    /**
     * A nested interface is implicitly public and static, and its String fields are compile-time
     * constants, which is what lets them appear inside the annotations above.
     */
    public interface Parameters {
        /**
         * Used as a Query, Field and Path name above. Its Path uses must equal the {contentsId}
         * placeholder in URLs such as /comments/contents/{contentsId}. If this value changed,
         * those methods would no longer match their URLs and Retrofit would reject them when first
         * called, and the Query and Field uses would send a different key.
         */
        String CONTENTS_ID = "contentsId";

        /**
         * From here to POSTTYPE, no annotation in this interface names these keys. Their only
         * effect on requests comes from code that uses them as map keys, where the value becomes
         * the parameter name sent.
         */
        String DESCRIPTION = "description";
        String RICHCOMMENTTYPE = "richCommentType";
        String RICH_COMMENT_ID = "parentRichCommentId";
        String TITLE = "title";
        String POSTTYPE = "postType";

        /**
         * These keys are also not referenced by any annotation here; changing a value changes the
         * parameter name sent by any code that builds request maps with it.
         */
        String WIDTH = "width";
        String HEIGHT = "height";
        String UPLOAD_KEY = "uploadKey";
        String DURATION = "duration";
        String FILE_SIZE = "fileSize";
    }
}
