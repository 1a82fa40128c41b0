/*
 * Declares the Retrofit PATCH endpoints that PatchRequest.generateRequest picks between; each
 * takes the full URL at call time and returns the raw response body, which is parsed afterwards.
 */
package ralbezo.newpiki.livekit.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface LiveQuizApiService {


        @PATCH
        Observable<ResponseBody> patch(@Url String url, @QueryMap Map<String, String> map);

        @PATCH
        Observable<ResponseBody> patchBody(@Url String url, @Body Object obj);

        @PATCH
        Observable<ResponseBody> patchBody(@Url String url, @Body RequestBody body);

        /**
         * Fixed JSON content and accept headers apply only here, to the branch that sends a JSON
         * string.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @PATCH
        Observable<ResponseBody> patchJson(@Url String url, @Body RequestBody body);

}
