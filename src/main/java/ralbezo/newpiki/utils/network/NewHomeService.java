/*
 * Home screen endpoints: the main feed, the pack list and single packs, best contents, toon index,
 * contents and headlines per service day, the followed-editor list, recommended keywords and
 * categories. Paged calls take offset and limit. Callback and Observable overloads of getToonIndex
 * share one path.
 */
package ralbezo.newpiki.utils.network;

import rx.Observable;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import ralbezo.newpiki.model.BestInfo;
import ralbezo.newpiki.model.Container;
import ralbezo.newpiki.model.ExtraCategories;
import ralbezo.newpiki.model.Follow;
import ralbezo.newpiki.model.MainInfo;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.SearchKeywords;
import ralbezo.newpiki.model.ToonIndex;

public interface NewHomeService {

    /**
     * 홈
     */
    String mainfeedUrl = "/main/start";

    // GET
    @GET(mainfeedUrl + "?isShortcut=true")
    public Observable<MainInfo> getHomeData(@Header("Last-Modified") String lastModify,
                                            @QueryMap Map<String, String> query);

    @GET("/main/packs")
    public Observable<Container> getPackList();

    /**
     * packId selects the pack, and limit and offset page its items.
     */
    @GET("/main/pack")
    public void getPackItem(
            @Query("packId") Integer id,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset,
            Callback<Pack> cb);

    @GET("/best/contents")
    public void getBestContentsList(Callback<BestInfo> cb);

    /**
     * serviceDay is sent as a plain string chosen by the caller, with offset and limit for paging.
     */
    @GET("/toon/index")
    void getToonIndex(
            @Query("serviceDay") String serviceDay,
            @Query("offset") Integer offset,
            @Query("limit") Integer limit,
            Callback<ToonIndex> cb);

    /**
     * Observable twin of the callback getToonIndex.
     */
    @GET("/toon/index")
    Observable<ToonIndex> getToonIndex(
            @Query("serviceDay") String serviceDay,
            @Query("offset") Integer offset,
            @Query("limit") Integer limit);

    /**
     * Takes the same parameters as getToonIndex but calls another path.
     */
    @GET("/toon/contents")
    Observable<ToonIndex> getToonContents(
            @Query("serviceDay") String serviceDay,
            @Query("offset") Integer offset,
            @Query("limit") Integer limit);

    /**
     * Takes only serviceDay, with no paging.
     */
    @GET("/toon/headlines")
    Observable<ToonIndex> getToonHeadlines(@Query("serviceDay") String serviceDay);

    @GET("/follow")
    public void getFollowEditorList(Callback<Follow> cb);

    @GET("/inquiry/recommend_keyword")
    void getRecommendedKeywords(Callback<SearchKeywords> cb);

    @GET("/categories")
    void getCategoryList(Callback<ExtraCategories> cb);
}
