/*
 * Profile and search endpoints: editor info, follow and follower lists, an editor's contents,
 * recommended editors, following and unfollowing, and the search endpoints. Overloads separated by
 * a trailing Callback share paths. Map-taking calls pass caller-built query names through
 * unchanged.
 */
package ralbezo.newpiki.utils.network;

import rx.Observable;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import ralbezo.newpiki.model.ProfileSearchResult;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.search.SearchAutoQuery;
import ralbezo.newpiki.model.search.SearchRecommendedEditor;
import ralbezo.newpiki.model.search.SearchResult;

/**
 * Callback and Observable twins share paths here too, so edit both together.
 */
public interface NewInquiryService {

    /**
     * 에디터
     */
    @GET("/inquiry/user")
    void getEditorInfo(@Query("inquiryUid") Integer id, Callback<User> cb);

    /**
     * Same endpoint as getEditorInfo, returned as an Observable.
     */
    @GET("/inquiry/user")
    Observable<User> getUserInfo(@Query("inquiryUid") Integer id);

    /**
     * Both Observable overloads use this path; the next one adds levelType. Because Retrofit skips
     * null query values, passing null for levelType there sends the same request as this one.
     */
    @GET("/inquiry/follow_follower")
    Observable<ProfileSearchResult> getEditorFollowOrFollower(
            @Query("inquiryUid") Integer id,
            @Query("distributer") String distributer,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset);

    /**
     * Also accepts levelType, in addition to the parameters of the overload above.
     */
    @GET("/inquiry/follow_follower")
    Observable<ProfileSearchResult> getEditorFollowOrFollower(
            @Query("inquiryUid") Integer id,
            @Query("levelType") String levelType,
            @Query("distributer") String distributer,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset);

    /**
     * Callback form that sends a caller-built query map to the same follow path.
     */
    @GET("/inquiry/follow_follower")
    void getEditorFollowFollower(@QueryMap Map<String, String> query, Callback<ProfileSearchResult> cb);

    /**
     * Shares the name getSearchResult with the typed search below, but calls a different path and
     * returns ProfileSearchResult.
     */
    @GET("/inquiry/search")
    void getSearchResult(@QueryMap Map<String, String> query, Callback<ProfileSearchResult> cb);

    /**
     * Pages an editor's contents with limit and offset.
     */
    @GET("/inquiry/user_contents")
    Observable<ProfileSearchResult> getEditorContents(
            @Query("inquiryUid") Integer id,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset);

    /**
     * Callback twin with the same query names.
     */
    @GET("/inquiry/user_contents")
    void getEditorContents(
            @Query("inquiryUid") Integer id,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset,
            Callback<ProfileSearchResult> cb);

    /**
     * Returns a plain List of users, paged by offset and limit.
     */
    @GET("/inquiry/recommend/editors")
    Observable<List<User>> getRecommendEditors(@Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * followUid is sent as a form field when following.
     */
    @FormUrlEncoded
    @POST("/follow/add")
    void addFollow(@Field("followUid") Integer uid, Callback<Success> cb);

    /**
     * Observable twin of addFollow.
     */
    @FormUrlEncoded
    @POST("/follow/add")
    Observable<Success> addFollow(@Field("followUid") Integer uid);

    /**
     * When unfollowing, the same uid goes in the query, because this is a DELETE.
     */
    @DELETE("/follow/delete")
    void deleteFollow(@Query("followUid") Integer uid, Callback<Success> cb);

    /**
     * Observable twin of deleteFollow.
     */
    @DELETE("/follow/delete")
    Observable<Success> deleteFollow(@Query("followUid") Integer uid);

    /**
     * q is the text typed so far; the reply holds query suggestions.
     */
    @GET("/3.0/search/queries")
    public Observable<SearchAutoQuery> getSearchAutoQuery(@Query("q") String q);

    /**
     * offset, limit and isRecent are primitives, so they can never be null and are sent on every
     * request.
     */
    @GET("/3.0/search")
    public Observable<SearchResult> getSearchResult(@Query("q") String q,
                                                    @Query("offset") int offset,
                                                    @Query("limit") int limit,
                                                    @Query("isRecent") boolean isRecent);

    /**
     * Takes no parameters and returns the recommended editor list for the search screen.
     */
    @GET("/3.0/search/recommends/editors")
    public Observable<SearchRecommendedEditor> getRecommendEditorList();
}
