/*
 * Request interceptor that adds only the User-Agent header, with none of the other headers the
 * main interceptor sends.
 */
package ralbezo.newpiki.utils.network;

import retrofit.RequestInterceptor;

import ralbezo.newpiki.utils.Utils;

public class RetrofitVCRequestInterceptor implements RequestInterceptor {
    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", Utils.getUserAgent());
    }
}
