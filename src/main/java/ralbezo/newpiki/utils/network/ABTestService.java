package ralbezo.newpiki.utils.network;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

import ralbezo.newpiki.model.AbTestInfo;

/**
 * AB Test 사용 API.
 */
public interface ABTestService {

    /**
     * The group depends on the uuid sent. A null id drops the uuid parameter from the query.
     */
    @GET("/addon")
    @Headers("Accept: application/json")
    void getAbTestProjectList(@Query("uuid") Integer id, Callback<AbTestInfo> cb);

    @GET("/addon?uuid=1234") // A 그룹으로 고정되는 uuid
    void getAbTestProjectListForceA(Callback<AbTestInfo> cb);

    @GET("/addon?uuid=2345") // B 그룹으로 고정되는 uuid
    void getAbTestProjectListForceB(Callback<AbTestInfo> cb);

}
