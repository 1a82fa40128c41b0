/*
 * Comment endpoints: list, preview, child replies, a user's comments on a content, add, report,
 * like and unlike, delete, best and random. Calls that take a Map pass caller-built parameter
 * names straight into the query or form, so those names are kept in the callers. Liking uses POST
 * and unliking uses DELETE on the same path, while deleting a comment is a POST to its own path.
 */
package ralbezo.newpiki.utils.network;

import rx.Observable;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Comments;
import ralbezo.newpiki.model.Success;

/**
 * Most calls have a callback and an Observable twin on the same path. Keep the paths and field names of
 * both in step.
 */
public interface NewCommentService {

    /**
     * 댓글
     */
    // GET
    @GET("/comments")
    public void getComments(@QueryMap Map<String, String> options, Callback<Comments> cb);

    /**
     * Takes the same caller-built query map as getComments, sent to the preview path.
     */
    @GET("/comments/preview")
    public void getPreviewComments(@QueryMap Map<String, String> options, Callback<Comments> cb);

    /**
     * Pages the replies under commentId with offset and limit. The result is a single Comment
     * rather than a Comments list.
     */
    @GET("/comment/child/get")
    public void getChildComment(@Query("commentId") Integer commentId,
            @Query("offset") Integer offset,
            @Query("limit") Integer limit, Callback<Comment> cb);

    /**
     * Observable only, with the content id in the path.
     */
    @GET("/comments/contents/{contentsId}/users")
    public Observable<Comments> getMyComments(@Path("contentsId") Integer id);

    // POST
    @FormUrlEncoded
    @POST("/comment/add")
    public void addComment(@FieldMap Map<String, String> query, Callback<Comment> cb);

    /**
     * The two reportComment overloads hit different paths. This one posts only commentId.
     */
    @FormUrlEncoded
    @POST("/comment/report_add")
    public void reportComment(@Field("commentId") Integer id, Callback<Success> cb);

    /**
     * This one puts the id in the path and adds a report type and description as form fields.
     */
    @FormUrlEncoded
    @POST("/comments/{commentId}/reports")
    public void reportComment(@Path("commentId") Integer id,
            @Field("reportType") String type,
            @Field("reportDescription") String desc,
            Callback<Success> cb);

    // 댓글 좋아요
    @FormUrlEncoded
    @POST("/comment/like")
    Observable<Success> likeComment(@Field("commentId") Integer commentId);

    /**
     * Callback twin of the Observable likeComment above.
     */
    @FormUrlEncoded
    @POST("/comment/like")
    void likeComment(@Field("commentId") Integer commentId, Callback<Success> cb);

    // 댓글 좋아요 취소
    @DELETE("/comment/like")
    Observable<Success> deleteLikeComment(@Query("commentId") Integer commentId);

    /**
     * Same path as like, but with DELETE and commentId as a query parameter.
     */
    @DELETE("/comment/like")
    void deleteLikeComment(@Query("commentId") Integer commentId, Callback<Success> cb);

    // 댓글 삭제
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<Success> deleteComment(@Field("commentId") Integer commentId);

    /**
     * Deletion is done with a POST carrying commentId, not with DELETE.
     */
    @FormUrlEncoded
    @POST("/comment/delete")
    void deleteComment(@Field("commentId") Integer commentId, Callback<Success> cb);

    // 댓글 등록
    @FormUrlEncoded
    @POST("/comment/add")
    Observable<Comment> addComment(@FieldMap Map<String, String> query);

    // 인기댓글
    @GET("/comments/contents/{contentsId}/best")
    Observable<Comments> getBestComments(@Path("contentsId") Integer contentsId, @Query("limit") Integer limit);

    /**
     * Same shape as getBestComments, with a different path; limit caps how many comments come
     * back.
     */
    @GET("/comments/contents/{contentsId}/random")
    Observable<Comments> getRandomComments(@Path("contentsId") Integer contentsId, @Query("limit") Integer limit);
}
