/*
 * Retrofit 1 endpoint that fetches notices page by page, passing offset and limit as query
 * parameters and delivering Notices through a Callback.
 */
package ralbezo.newpiki.utils.network;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import ralbezo.newpiki.model.Notices;

public interface NewNoticeService {

    @GET("/notices")
    public void getNotices(@Query("offset") Integer offset, @Query("limit") Integer limit, Callback<Notices> cb);
}
