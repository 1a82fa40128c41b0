package ralbezo.newpiki.utils.network;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

import ralbezo.newpiki.MainApplication;

/**
 * Keeps the server's Date header (MainApplication.currentDate), so times the server sets are
 * compared with the server's clock rather than the device's.
 */
public class DateResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String date = response.header("Date");
        if (date != null) {
            MainApplication.currentDate = date;
        }
        return response;
    }
}
