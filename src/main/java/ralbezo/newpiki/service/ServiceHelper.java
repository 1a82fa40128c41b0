/*
 * Gives static access to the app's own server. The URL getters delegate to a fresh IServerUrl on
 * each call, so a changed server type or stored root takes effect at once. hello sends the
 * start-up request, applies the answer to settings, Realm and MainApplication fields, then checks
 * it, reporting either one boot exception or success. login and loginSns make a blocking request
 * and store the session only after a non-null answer. askUpdate and doNotAskUpdate remember one
 * skipped version.
 */
package ralbezo.newpiki.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.exception.boot.AppForceUpdateException;
import ralbezo.newpiki.exception.boot.AppIdHasChangedException;
import ralbezo.newpiki.exception.boot.AppMajorVersionHasChangedException;
import ralbezo.newpiki.exception.boot.AppMinorVersionHasChangedException;
import ralbezo.newpiki.exception.boot.AppNeedRecommandException;
import ralbezo.newpiki.exception.boot.AppRevisionVersionHasChangedException;
import ralbezo.newpiki.exception.boot.StatusStopException;
import ralbezo.newpiki.model.MainCategory;
import ralbezo.newpiki.model.Service;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.realm.RealmNewMainCategory;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

/**
 * Entry to the app's own server: where it lives (through ServerManager and the stored
 * api.root.url), the start-up check (hello), and the session calls.
 */
public class ServiceHelper {

    private static final Logger logger = LoggerFactory.getLogger(ServiceHelper.class);

    private static final String UPDATE_PREFERENCES = "UPDATE";
    private static final String KEY_DO_NOT_ASK_VERSION = "doNotAskVersion";

    /**
     * Set by prepare. Until then getApplicationContext falls back to MainApplication.getContext.
     */
    private static Context applicationContext;

    public static void prepare(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext != null ? applicationContext : MainApplication.getContext();
    }

    private static IServerUrl getServer() {
        return ServerManager.getInstance().getServer();
    }

    public static String getApiRootUrl() {
        return getServer().getApiRootUrl();
    }

    public static String getAdsApiRootUrl() {
        return getServer().getAdsApiRootUrl();
    }

    public static String getAdsGuideUrl() {
        return getServer().getAdsGuideUrl();
    }

    public static String getLogUrl() {
        return getServer().getLogUrl();
    }

    public static String getShortUrl() {
        return getServer().getShortUrl();
    }

    public static String getIncidentUrl() {
        return getServer().getIncidentUrl();
    }

    public static String getDataScienceUrl() {
        return getServer().getDataScienceUrl();
    }

    public static String getVideoCommerceUrl() {
        return getServer().getVideoCommerceUrl();
    }

    public static String getVideoCommerceApiKey() {
        return "YOUR_VIDEO_COMMERCE_API_KEY";
    }

    public static String getSbsLogUrl() {
        return getServer().getSbsLogUrl();
    }

    public static String getCoochaApiRootUrl() {
        return getServer().getCoochaApiRootUrl();
    }

    /**
     * POST /hello, then the checks of its answer. The first that applies ends in failure with
     * one of the exception.boot exceptions; otherwise success gets the answer.
     */
    public static void hello(final AsyncCallback<Service> callback) {
        // start is called before the request. Each answer then ends in exactly one call, either
        // failure or success.
        callback.start();
        final Context context = getApplicationContext();
        // The first-launch flag is sent to the server as pushConfigReset.
        boolean pushConfigReset = Setting.getFirstAppLaunch(context);
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).hello(pushConfigReset, new Callback<Service>() {
            @Override
            public void success(Service service, Response response) {
                if (service == null) {
                    callback.failure(new IllegalStateException("empty hello"));
                    return;
                }
                // Errors while applying the answer are only logged and do not stop the checks, so
                // a partly applied answer can still reach success.
                try {
                    applyService(context, service);
                } catch (Exception e) {
                    logger.e("hello: %s", String.valueOf(e));
                }
                Exception exception = checkService(context, service);
                if (exception != null) {
                    callback.failure(exception);
                } else {
                    callback.success(service);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Non-IO causes, such as conversion errors, are passed on unwrapped. Network
                // IOExceptions, or errors without a cause, are passed as the RetrofitError itself.
                callback.failure(error.getCause() != null && !(error.getCause() instanceof java.io.IOException) ? error.getCause() : error);
            }
        });
    }

    private static void applyService(Context context, Service service) {
        if (service.getUuid() != null) {
            Setting.setUUID(context, service.getUuid());
        }
        // appVersion is preferred and version used when it is empty, the same rule checkService
        // uses for latest.
        Setting.setAppVersion(context, TextUtils.isEmpty(service.getAppVersion()) ? service.getVersion() : service.getAppVersion());
        MainApplication.autoCompleteInterval = service.getAutoCompleteInterval();
        MainApplication.defaultMenu = service.getDefaultMenu();
        MainApplication.displayNaverLogin = service.isDisplayNaverLogin();
        MainApplication.displayPikShop = service.isDisplayPikShop();
        Setting.setAdConfig(context, service.getAdConfig());

        // The slang list is fetched only when a version is given, it differs from the stored one,
        // and a link exists. The download runs on its own thread, so hello does not wait for it.
        if (service.getSlangVersion() != null && service.getSlangVersion() != Setting.getSlangVersion(context)
                && !TextUtils.isEmpty(service.getSlangLink())) {
            SlangWordService.getInstance(context).updateSlangWords(service.getSlangLink(), service.getSlangVersion());
        }

        List<MainCategory> categories = service.getMainCategoryList();
        // A null list keeps the stored categories. Any non-null list, even an empty one, replaces
        // all of them in one transaction.
        if (categories != null) {
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.executeTransaction(r -> {
                    r.delete(RealmNewMainCategory.class);
                    for (MainCategory category : categories) {
                        RealmNewMainCategory item = r.createObject(RealmNewMainCategory.class);
                        item.setCategoryId(category.getCategoryId());
                        item.setCategoryOrder(category.getCategoryOrder());
                        item.setCategoryTitle(category.getCategoryTitle());
                        item.setCategoryImg(category.getImageUrl());
                    }
                });
            } finally {
                realm.close();
            }
        }
    }

    /**
     * The order decides which exception wins: STOP first, then a moved app id, then a newer
     * version (force before major, minor and revision), and recommend last. Version exceptions
     * carry the notice message when one is set; the others carry the status message.
     */
    private static Exception checkService(Context context, Service service) {
        String message = TextUtils.isEmpty(service.getNewVersionNoticeMessage()) ? service.getStatusMessage() : service.getNewVersionNoticeMessage();
        String latest = TextUtils.isEmpty(service.getAppVersion()) ? service.getVersion() : service.getAppVersion();

        if ("STOP".equalsIgnoreCase(service.getStatus())) {
            return new StatusStopException(latest, service.getStatusMessage(), service.getStatusMessage(), service.getAppId());
        }
        if (!TextUtils.isEmpty(service.getAppId()) && "Y".equalsIgnoreCase(service.getMoved())
                && !service.getAppId().equals(context.getPackageName().replace(".debug", ""))) {
            return new AppIdHasChangedException(latest, service.getStatusMessage(), service.getStatusMessage(), service.getAppId());
        }

        int change = compareVersion(Utils.getAppVersion(context), latest);
        // Force covers any newer part: current 1.2.3, latest 1.2.4 with forceUpdate gives
        // AppForceUpdateException rather than the revision one.
        if (change > 0 && service.getForceUpdate()) {
            return new AppForceUpdateException(latest, message, service.getStatusMessage(), service.getAppId());
        }
        if (change == 1) {
            return new AppMajorVersionHasChangedException(latest, message, service.getStatusMessage(), service.getAppId());
        }
        if (change == 2) {
            return new AppMinorVersionHasChangedException(latest, message, service.getStatusMessage(), service.getAppId());
        }
        if (change == 3) {
            return new AppRevisionVersionHasChangedException(latest, message, service.getStatusMessage(), service.getAppId());
        }
        if ("Y".equalsIgnoreCase(service.getRecommend())) {
            return new AppNeedRecommandException(latest, service.getStatusMessage(), service.getStatusMessage(), service.getAppId());
        }
        return null;
    }

    /**
     * 0 when latest is not newer than current; else 1, 2 or 3 for the first part (major, minor,
     * revision) in which latest is greater.
     */
    static int compareVersion(String current, String latest) {
        // Compares the first three parts in order. "1.2.9" against "1.3.0" gives 2. "2.0" against
        // "1.9.9" gives 0, because the first part is lower. Missing parts count as 0, so "1.2"
        // against "1.2.1" gives 3.
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(latest)) {
            return 0;
        }
        String[] c = current.split("\\.");
        String[] l = latest.split("\\.");
        for (int i = 0; i < 3; i++) {
            int cv = i < c.length ? parse(c[i]) : 0;
            int lv = i < l.length ? parse(l[i]) : 0;
            if (lv > cv) {
                return i + 1;
            }
            if (lv < cv) {
                return 0;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            // Keeps only the leading digits: "3-beta" gives 3. "rc1" becomes "", which fails to
            // parse and gives 0.
            return Integer.parseInt(part.replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean askUpdate(String version) {
        // Only one skipped version is remembered, and each doNotAskUpdate overwrites it. A null
        // version always asks.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(UPDATE_PREFERENCES, 0);
        return version == null || !version.equals(preferences.getString(KEY_DO_NOT_ASK_VERSION, null));
    }

    public static void doNotAskUpdate(String version) {
        getApplicationContext().getSharedPreferences(UPDATE_PREFERENCES, 0).edit()
                .putString(KEY_DO_NOT_ASK_VERSION, version).apply();
    }

    /**
     * Logs in with email and password hash on the calling thread (POST /sessions/integrated)
     * and keeps the session. Errors are thrown (FailureException from the server).
     */
    public static User login(String email, String hash) {
        Map<String, String> options = new HashMap<>();
        // "E" marks an email session; loginWith uses it to decide which credential to store.
        options.put("sessionType", "E");
        options.put("email", email);
        options.put("password", hash);
        return loginWith(options);
    }

    /**
     * Logs in with an SNS account (type F, K, A, G or N) on the calling thread.
     */
    public static User loginSns(String snsType, String snsId) {
        Map<String, String> options = new HashMap<>();
        options.put("sessionType", snsType);
        // The SNS type is sent both as the session type and as snsType.
        options.put("snsType", snsType);
        options.put("snsId", snsId);
        return loginWith(options);
    }

    private static User loginWith(Map<String, String> options) {
        Context context = getApplicationContext();
        Integer uuid = Setting.getUUID(context);
        // The uuid stored from the hello answer is sent only when set and non-zero.
        if (uuid != null && uuid != 0) {
            options.put("uuid", String.valueOf(uuid));
        }
        // This call has no callback, so it blocks the calling thread until the answer or an error
        // arrives.
        User user = RetrofitManager.getRestAdapter().create(PikiServerApi.class).login(options);
        if (user == null) {
            throw new IllegalStateException("empty login answer");
        }
        // Settings are written only after a non-null answer. An email session stores the email and
        // hash; any other type stores the SNS id.
        String sessionType = options.get("sessionType");
        Setting.setSessionType(context, sessionType);
        if ("E".equals(sessionType)) {
            Setting.setEmail(context, options.get("email"));
            Setting.setHash(context, options.get("password"));
        } else {
            Setting.setSnsId(context, options.get("snsId"));
        }
        if (!TextUtils.isEmpty(user.getAuthToken())) {
            // The token is added only when the answer carries a non-empty one.
            Setting.addToken(context, user.getAuthToken());
        }
        UserService.getInstance(context).setUser(user);
        return user;
    }

    /**
     * Drops the stored session on this device without asking the server (there is none to end).
     */
    public static void logoutWithoutSession() {
        UserService.getInstance(getApplicationContext()).deleteLocalDataForLogout();
    }
}
