/*
 * Adds the same headers to every Retrofit request: user agent, app version, a fixed KR locale,
 * device type, JSON accept and the cookie list. The uuid header is added only when the stored
 * value is nonzero, and the token header only when the token is non-empty.
 */
package ralbezo.newpiki.utils.network;

import android.text.TextUtils;

import retrofit.RequestInterceptor;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;

/**
 * Need add to header from below information
 *
 * 1. User-Agent
 * 2. Accept: application/json
 * 3. Cookie
 * 4. deviceType: ANDROID
 * 5. version
 */
public class RetrofitRequestInterceptor implements RequestInterceptor {
	@SuppressWarnings("unused")
	private static final boolean SHOW_LOG = false;

	@Override
	public void intercept(RequestFacade request) {
		request.addHeader("User-Agent", Utils.getUserAgent());
		// A zero uuid counts as absent, so no header is sent instead of a "0" value.
		if (Setting.getUUID(MainApplication.getContext()) != 0)
			request.addHeader("uuid", String.valueOf(Setting.getUUID(MainApplication.getContext())));
		request.addHeader("version", MainApplication.version);

		if(!TextUtils.isEmpty(MainApplication.getFentanoToken())) {
			request.addHeader("x-fentano-token", MainApplication.getFentanoToken());
		}

		request.addHeader("x-fentano-locale", "KR");

		request.addHeader("deviceType", "ANDROID");
		request.addHeader("Accept", "application/json");

		request.addHeader("Cookie", MainApplication.cookieList);
	}
}
