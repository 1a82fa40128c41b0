/*
 * OkHttp interceptor that records session state from every response and retries once after a 403.
 * It copies the x-fentano-token header, the Date header and the name=value part of the first
 * Set-Cookie into MainApplication, and saves Last-Modified from /main/start responses. On a 403
 * for a logged-in user it refreshes the session, rebuilds the request with identity headers and
 * the stored cookie, and proceeds again. A 403 on /sessions/integrated shows a toast instead.
 */
package ralbezo.newpiki.utils.network;

import android.os.Build;
import android.text.TextUtils;

import com.igaworks.util.image.IOUtils;
import com.squareup.okhttp.Connection;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import common.util.task.executor.TaskExecutor;

import java.io.IOException;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;

public class ResponseInterceptor implements Interceptor {

    /**
     * Path fragments that needSession matches by substring. A short entry such as /follow also
     * matches /follow/add or any other URL that contains it.
     */
    private static final String[] NEED_SESSION_URLS = {
        "/accounts/edit",
        "/accounts/delete",
        "/accounts/changePassword",
        "/bookmark/album/get",
        "/bookmark/album/add",
        "/bookmark/album/edit_text",
        "/bookmark/album/delete",
        "/bookmark/add",
        "/bookmark/delete",
        "/bookmark/get",
        "/bookmark/move",
        "/comment/delete",
        "/comment/report_add",
        "/comment/add",
        "/comment/like",
        "/contents/get/light/auth",
        "/contents/personalExtraInfo",
        "/follow/delete",
        "/follow/add",
        "/follow",
        "/histories",
        "/like/add",
        "/like/delete",
        "/pushInfo/list",
        "/inquiry/user",
        "/inquiry/search",
        "/inquiry/recommend/editors",
        "/inquiry/follow_follower",
        "/sessions",
        "/accounts/checkBlockStatus",
        "/accounts/checkAlerts",
        "/notifications",

        "/point/comment/support",
        "/point/user/support/new",
        "/point/user/pik",
        "/point/detail"
    };

    private Logger logger;

    public ResponseInterceptor() {
        this.logger = LoggerFactory.getLogger(getClass());
    }

    /**
     * Returns true for report URLs such as .../comments/12/reports or .../accounts/7/reports, or
     * when the URL contains any NEED_SESSION_URLS entry. It returns false for a null chain.
     */
    private boolean needSession(Chain chain) {
        if(chain != null) {
            String requestUrl = chain.request().url().toString();

            // [0-9]* also accepts an empty id, so .../comments//reports matches too.
            if(requestUrl.matches(".*?/(comments|accounts)/[0-9]*/reports.*?")) {
                return true;
            }

            for(String url: NEED_SESSION_URLS) {
                if(chain.request().url().toString().contains(url)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;

        int sdk = Build.VERSION.SDK_INT;
        try {
            response = chain.proceed(chain.request());
            if (response != null) {
                // The token is stored only when the header is present, but Date is copied every
                // time, even when it is null.
                String token = response.header("x-fentano-token");
                MainApplication.currentDate = response.header("Date");

                if (token != null) {
                    MainApplication.setFentanoToken(token);
                }

                List<String> cookieList = response.headers("Set-Cookie");

                if(cookieList != null) {
                    if (cookieList.size() > 0) {
                        // Only the first Set-Cookie is kept, cut to its name=value part. For
                        // example, "sid=abc; Path=/" stores "sid=abc" and replaces the previous
                        // value.
                        String cookie = cookieList.get(0);

                        MainApplication.cookieList = cookie;
                        if (cookie != null) {
                            String[] cookies = cookie.split(";");
                            if (cookies[0] != null) {
                                MainApplication.cookieList = cookies[0];
                            }
                        }
                    }
                }
            }

            if(response != null) {
                String requestUrl = response.request().urlString();
                // Last-Modified from the main start request is saved only when it is non-empty, so
                // a missing header keeps the earlier stored value.
                if (requestUrl.contains("/main/start")) {
                    String lastModified = response.header("Last-Modified");
                    if (!TextUtils.isEmpty(lastModified)) {
                        Setting.setMainfeedLastModified(MainApplication.getContext(), lastModified);
                    }
                }
            }

            if((response == null || !response.isSuccessful()) && isForbidden(response.code())) {
                // Without a persisted user there is no session to refresh, so the 403 goes back to
                // the caller unchanged.
                if(UserService.getInstance(MainApplication.getContext()).getPersistUser() == null) {
                    return response;
                }

                if (chain != null && chain.request().url().toString().contains("/sessions/integrated")) {
                    // The toast is posted through TaskExecutor, and the 403 response is returned
                    // without a retry.
                    TaskExecutor.getInstance().execute(() -> PikiToast.show(R.string.COMMON_DONT_CONNECT_SERVICE));
                } else {
                    // The session is refreshed before the headers below read MainApplication's
                    // token and cookie, so this order must stay.
                    MainApplication.refreshSessionIfAlreadyLoginOnCurrentThread();

                    logger.d("retry called!");

                    Request newRequest = chain.request();
                    Request.Builder builder = newRequest.newBuilder();

                    // Retry the request with the refreshed session headers
                    builder.header("User-Agent", newRequest.headers().get("User-Agent"));

                    // The uuid header is sent only when a non-zero id is stored.
                    if (Setting.getUUID(MainApplication.getContext()).intValue() != 0)
                        builder.header("uuid", String.valueOf(Setting.getUUID(MainApplication.getContext())));
                    builder.header("version", MainApplication.version);
                    if (!TextUtils.isEmpty(MainApplication.getFentanoToken()))
                        builder.header("x-fentano-token", MainApplication.getFentanoToken());
                    builder.header("x-fentano-locale", "KR");
                    builder.header("deviceType", "ANDROID");
                    builder.header("Accept", "application/json");
                    // Sends the single name=value cookie kept from the last Set-Cookie response.
                    builder.header("Cookie", MainApplication.cookieList);

                    // Closes the 403 body before the second proceed so its resources are released.
                    // The retried response is returned whatever its status, with no further retry.
                    response.body().close();
                    response = chain.proceed(builder.build());
                }
            }

            return response;
        } catch(IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs after success and after an error. On API 19 and later, the socket of the
            // chain's connection, if there is one, is closed through IOUtils.
            Connection connection = chain.connection();

            if(connection != null && sdk >= 19) {
                IOUtils.close(connection.getSocket());
            }
        }
    }

    /**
     * Only 403 triggers the session retry; 401 and other error codes pass through unchanged.
     */
    private boolean isForbidden(int code) {
        return code == 403;
    }
}
