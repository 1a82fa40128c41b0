/*
 * Captures the cookies from any response that carries Set-Cookie headers. It keeps the name=value
 * part of each one and joins them with "; " into MainApplication.adsCookieList, which
 * RetrofitAdRequestInterceptor sends back on ad requests. Responses without Set-Cookie leave the
 * stored value as it was.
 */
package ralbezo.newpiki.utils.network;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import ralbezo.newpiki.MainApplication;

public class AdsResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if(response != null) {
            List<String> cookieList = response.headers("Set-Cookie");

            if(cookieList != null) {
                if(cookieList.size() > 0) {
                    String adsCookieList = "";
                    boolean isFirst = true;

                    for(String cookie : cookieList) {
                        // Only the part before the first semicolon is kept: "a=1; Path=/" and
                        // "b=2; HttpOnly" give "a=1; b=2".
                        String[] cookies = cookie.split(";");

                        if(cookies[0] != null) {
                            if(!isFirst) adsCookieList += "; ";
                            isFirst = false;
                            adsCookieList += cookies[0];
                        }
                    }
                    MainApplication.adsCookieList = adsCookieList;
                }
            }
        }

        return response;
    }

}
