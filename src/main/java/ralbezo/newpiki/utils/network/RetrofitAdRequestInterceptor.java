/*
 * Adds a JSON Content-Type to every ad request and, when AdsResponseInterceptor has stored a
 * non-empty cookie string, sends it in a Cookie header.
 */
package ralbezo.newpiki.utils.network;

import android.text.TextUtils;

import retrofit.RequestInterceptor;

import ralbezo.newpiki.MainApplication;

public class RetrofitAdRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Content-Type", "application/json");

        if(!TextUtils.isEmpty(MainApplication.adsCookieList)) {
            request.addHeader("Cookie", MainApplication.adsCookieList);
        }
    }

}
