/*
 * Declares Retrofit 1 endpoints for the notification list, the push settings and the badge count.
 * Most methods return RxJava Observables for use in Rx chains. The last two use the older Callback
 * style and hit the separate /pushInfo and /push paths. The settings endpoint sends all six push
 * flags as form fields on every call, so a caller changing one flag must also pass the current
 * values of the other five.
 */
package ralbezo.newpiki.utils.network;

import rx.Observable;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

import ralbezo.newpiki.model.NotificationPerUserModel;
import ralbezo.newpiki.module.model.notification.NotiBadgeCount;
import ralbezo.newpiki.module.model.notification.NotificationModel;
import ralbezo.newpiki.module.model.setting_push.PushConfig;

public interface NewNotificationService {

    /**
     * Offset and limit are primitive ints, so both are always sent and neither can be left out by
     * passing null.
     */
    @GET("/notifications")
    Observable<List<NotificationModel>> getNotificationList(@Query("offset") int offset,
                                                                     @Query("limit") int limit);

    //push 설정 읽어오기
    @GET("/notifications/configs/push")
    Observable<PushConfig> getPushConfig();

    //push 설정 변경하기
    @FormUrlEncoded
    @PUT("/notifications/configs/push")
    Observable<PushConfig> setPushConfig(@Field("contentNew") boolean contentNew,
                                                   @Field("commentLike") boolean commentLike,
                                                   @Field("recommentNew") boolean recommentNew,
                                                   @Field("externalAd") boolean externalAd,
                                                   @Field("externalNotice") boolean externalNotice,
                                                   @Field("externalContent") boolean externalContent);

    //배지 카운트 읽어오기
    @GET("/notifications/badge")
    Observable<NotiBadgeCount> getNotificationBadgeCount();

    //배지 카운트 설정하기
    @FormUrlEncoded
    @PUT("/notifications/badge")
    Observable<NotiBadgeCount> setNotificationBadgeCount(@Field("count") int count);

    /**
     * Unlike getNotificationList, these paging values are boxed Integers, and results arrive on
     * the Callback rather than through an Observable.
     */
    @GET("/pushInfo/list")
    public void checkNotificationList(@Query("lastCheckedUtcEpoch")Integer lastCheckedUtcEpoch, @Query("offset")Integer offset, @Query("limit")Integer limit, Callback<List<NotificationPerUserModel>> cb);

    /**
     * Every identifier travels in the query string. uid and uuid are integers, while nid and
     * content_id are strings. Callback<Void> only reports whether the request succeeded.
     */
    @PUT("/push/replied")
    public void replied(@Query("uid")Integer uid,@Query("nid")String nid,@Query("uuid")Integer uuid,@Query("content_id")String content_id, Callback<Void> cb);
}
