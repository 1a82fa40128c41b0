/*
 * Bookmark album endpoints: list albums, list one album's contents, create and rename albums, add
 * or move contents, and delete albums or contents. offset and limit page the list calls. Writes
 * use form-encoded POST, while deletes carry their ids as query parameters. Several content ids
 * travel together as one string, in a format the caller builds.
 */
package ralbezo.newpiki.utils.network;

import rx.Observable;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.Albums;
import ralbezo.newpiki.model.Success;

/**
 * Most endpoints exist twice, in a callback form and an Observable form, with the same path and fields.
 * Changing one means changing its twin.
 */
public interface NewBookmarkService {

    /**
     * 취향함
     */
    // GET
    @GET("/bookmark/album/get")
    void getAlbumsList(
            @Query("offset") Integer offset,
            @Query("limit") Integer limit,
            Callback<Albums> cb);

    /**
     * Observable twin of the callback getAlbumsList. Retrofit tells them apart by the trailing
     * Callback parameter, so both can keep the same name.
     */
    @GET("/bookmark/album/get")
    Observable<Albums> getAlbumsList(
            @Query("offset") Integer offset,
            @Query("limit") Integer limit);

    /**
     * aid selects the album, and offset and limit page its bookmarks.
     */
    @GET("/bookmark/get")
    void getBoxContents(
            @Query("aid") Integer id,
            @Query("offset") Integer offset,
            @Query("limit") Integer limit,
            Callback<Album> cb);
    
    /**
     * Observable form of getBoxContents, under a different name.
     */
    @GET("/bookmark/get")
    Observable<Album> getAlbumContents(
            @Query("aid") Integer id,
            @Query("offset") Integer offset,
            @Query("limit") Integer limit);

    // POST
    @FormUrlEncoded
    @POST("/bookmark/album/add")
    void addAlbums(@Field("text") String title, Callback<Album> cb);

    /**
     * Observable form of addAlbums. text is the album title, and the created Album is returned.
     */
    @FormUrlEncoded
    @POST("/bookmark/album/add")
    Observable<Album> addAlbum(@Field("text") String title);

    /**
     * Adds one content to album aid.
     */
    @FormUrlEncoded
    @POST("/bookmark/add")
    void addContentToBox(@Field("contentsId") Integer contentsId, @Field("aid") Integer aid, Callback<Success> cb);

    @FormUrlEncoded
    @POST("/bookmark/add")
    Observable<Success> addContentToAlbum(@Field("contentsId") Integer contentsId, @Field("aid") Integer aid);

    /**
     * albumId is sent under the field name "aid", and text becomes the new title.
     */
    @FormUrlEncoded
    @POST("/bookmark/album/edit_text")
    void editAlbumText(@Field("aid") Integer albumId, @Field("text") String text, Callback<Success> cb);

    @FormUrlEncoded
    @POST("/bookmark/album/edit_text")
    Observable<Success> editAlbumTitle(@Field("aid") Integer albumId, @Field("text") String text);

    /**
     * bookmarkedContentsIds carries several ids in one string, moved from album fromAid to album
     * toAid.
     */
    @FormUrlEncoded
    @POST("/bookmark/move")
    void moveContent(
            @Field("bookmarkedContentsIds") String contentsIdsString,
            @Field("fromAid") Integer fromAid,
            @Field("toAid") Integer toAid,
            Callback<Success> cb);

    // 앨범 이동
    @FormUrlEncoded
    @POST("/bookmark/move")
    Observable<Success> moveContents(
            @Field("bookmarkedContentsIds") String contentsIdsStr,
            @Field("fromAid") Integer fromAid,
            @Field("toAid") Integer toAid);

    // DELETE
    @DELETE("/bookmark/album/delete")
    void deleteAlbums(@Query("aid") Integer aid, Callback<Success> cb);

    /**
     * For DELETE, the album id goes in the query rather than in a form body.
     */
    @DELETE("/bookmark/album/delete")
    Observable<Success> deleteAlbum(@Query("aid") Integer aid);

    /**
     * The query name is contentsIds here, while the move calls use bookmarkedContentsIds; keep
     * each name as it is.
     */
    @DELETE("/bookmark/delete")
    void deleteContentFromBox(@Query("contentsIds") String contentsIdsString, @Query("aid") Integer aid, Callback<Success> cb);

    /**
     * Observable twin; albumId is sent under the name "aid".
     */
    @DELETE("/bookmark/delete")
    Observable<Success> deleteContentsFromAlbum(@Query("contentsIds") String contentsIds,
            @Query("aid") Integer albumId);
}
