/*
 * Content endpoints: series listings with paging, an editor's series list, auth page info, light
 * content with optional field selection or an auth token, common and personal extra info, view and
 * like counts, and likes. Older calls put an Integer id in the path, while most newer ones send a
 * String contentsId as a query parameter. Overloads with and without a Callback reach the same
 * path.
 */
package ralbezo.newpiki.utils.network;

import rx.Observable;

import java.util.List;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.Success;

public interface NewContentsService {

    /**
     * 컨텐츠
     */
    // GET
    @GET("/contents/{contentsId}?flag=MIN")
    public void getContentsMeta(@Path("contentsId") Integer id, Callback<Contents> cb);

    /**
     * Same path as getContentsWithSeriesPaging, without an offset.
     */
    @GET("/contents/parents/{contentsId}")
    public void getContentsWithSeries(@Path("contentsId") Integer id, Callback<Contents> cb);

    /**
     * Adds offset as a query parameter to page through the series.
     */
    @GET("/contents/parents/{contentsId}")
    public void getContentsWithSeriesPaging(
            @Path("contentsId") Integer id,
            @Query("offset") Integer offset,
            Callback<Contents> cb);

    /**
     * The callback receives a List of Contents for the editor userId.
     */
    @GET("/contents/series/users/{userId}")
    public void getEditorSeriesList(@Path("userId") Integer uid, Callback<List<Contents>> cb);

    /**
     * Observable twin, with the same path and result type.
     */
    @GET("/contents/series/users/{userId}")
    public Observable<List<Contents>> getEditorSeriesList(@Path("userId") Integer id);

    /**
     * contentsId is a String here. forward, limit and offset are boxed types, so a null value is
     * left out of the query by Retrofit.
     */
    @GET("/contents/seriesExtraInfo")
    public void getSeriesExtraInfo(
            @Query("contentsId") String contentsId,
            @Query("forward") Boolean forward,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset,
            Callback<Contents> cb);

    /**
     * Callback form; the Observable overload below uses the same path and parameter.
     */
    @GET("/contents/authPage")
    void getAuthPageInfo(@Query("contentsId") String contentsId, Callback<AuthPageInfo> cb);

    /**
     * Observable form of getAuthPageInfo.
     */
    @GET("/contents/authPage")
    Observable<AuthPageInfo> getAuthPageInfo(@Query("contentsId") String contentsId);

    // 컨텐츠의 일부 필드만 가져온다.
    @GET("/contents/get/light")
    Observable<Contents> getContentsLight(@Query("contentsId") String contentsId);
    /**
     * Adds specific. Passing null for it produces the same request as the one-argument version,
     * because Retrofit skips null query values.
     */
    @GET("/contents/get/light")
    Observable<Contents> getContentsLight(@Query("contentsId") String contentsId,
                                          @Query("specific") String specific);
    /**
     * Callback twin of the two-parameter Observable version.
     */
    @GET("/contents/get/light")
    void getContentsLight(@Query("contentsId") String contentsId,
                             @Query("specific") String specific,
                             Callback<Contents> cb);

    /**
     * Separate path that takes authToken as a query parameter.
     */
    @GET("/contents/get/light/auth")
    Observable<Contents> getContentsLightAuth(@Query("contentsId") String contentsId,
                               @Query("authToken") String authToken);
    /**
     * Callback twin of getContentsLightAuth.
     */
    @GET("/contents/get/light/auth")
    void getContentsLightAuth(@Query("contentsId") String contentsId,
                          @Query("authToken") String authToken,
                          Callback<Contents> cb);

    /**
     * Callback and Observable forms share this path and parameter.
     */
    @GET("/contents/commonExtraInfo")
    void getContentsCommonExtraInfo(@Query("contentsId") String contentsId,
            Callback<ContentsCommonExtraInfo> cb);

    /**
     * Observable twin of the callback version above.
     */
    @GET("/contents/commonExtraInfo")
    Observable<ContentsCommonExtraInfo> getContentsCommonExtraInfo(@Query("contentsId") String contentsId);

    // 카운트 관련 정보를 가져온다.(View, Like etc ...)
    @GET("/contents/{contentsId}/hits")
    Observable<ContentsCommonExtraInfo> getContentsCountInfo(@Path("contentsId") String contentsId);

    /**
     * Callback only; there is no Observable form.
     */
    @GET("/contents/personalExtraInfo")
    void getContentsPersonalExtraInfo(@Query("contentsId") String contentsId,
            Callback<ContentsPersonalExtraInfo> cb);

    // 컨텐츠 CRUD
    // POST
    @FormUrlEncoded
    @POST("/like/add")
    void addContentsLike(@Field("contentsId") Integer contentsId, Callback<Success> cb);

    // DELETE
    @DELETE("/like/delete")
    void deleteContentsLike(@Query("contentsId") Integer contentsId, Callback<Success> cb);
}
