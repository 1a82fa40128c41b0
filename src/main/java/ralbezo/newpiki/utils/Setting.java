/*
 * Static helpers that save and read small pieces of app state in Android SharedPreferences, all
 * opened in private mode (0) through the application context. Most values get their own
 * preferences file whose name matches the key. Several values share the "SETTING" file, and the
 * "theme" file also holds the notification-channel flag. Each getter returns a fixed default until
 * something is written, so a getter called before its setter sees that default. Counters are built
 * as read-then-write increments. PushConfig is stored as Gson JSON, and AdConfig goes through
 * SimplePreferences.
 */
package ralbezo.newpiki.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AdConfig;
import ralbezo.newpiki.module.model.setting_push.PushConfig;
import ralbezo.newpiki.persistence.SimplePreferences;

/**
 * Holds no instance state: every method is static and reopens its preferences file on each call,
 * so callers need no setup or teardown.
 */
public class Setting {
    public static final String TAG = "Setting";

    /**
     * Default returned by getFirstLaunch before anything is stored, and, as the string "-1", the
     * default and error result of getReferrer. It lets callers tell "never stored" apart from
     * FIRST_TYPE_FALSE (0).
     */
    public static int FIRST_TYPE_NONE = -1;
    public static int FIRST_TYPE_FALSE = 0;

    private static final String LOADMORE = "loadmore";
    private static final String SCREEN = "SCREEN";
    public static final String APP_TOKEN = "APP_TOKEN";
    private static final String FIRST_LAUNCH = "FIRSTLAUNCH";

    /**
     * Overwrites the single int kept in the FIRSTLAUNCH file. Until this runs, getFirstLaunch
     * reports FIRST_TYPE_NONE.
     */
    public static void setFirstLaunch(Context context, int firstLaunch) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(FIRST_LAUNCH, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(FIRST_LAUNCH, firstLaunch);
        editor.apply();
    }

    public static int getFirstLaunch(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(FIRST_LAUNCH, 0);
        return settings.getInt(FIRST_LAUNCH, FIRST_TYPE_NONE);
    }

    /**
     * Reads the current count, defaulting to 0, and writes it back plus one. The first call stores
     * 1 and the third stores 3. At Integer.MAX_VALUE the sum wraps to a negative number.
     */
    public static void addLoadCount(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(LOADMORE, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(LOADMORE, settings.getInt(LOADMORE, 0) + 1);
        editor.apply();
    }

    /**
     * Returns the count boxed as an Integer. The value is 0 when addLoadCount has never run.
     */
    public static Integer getLoadCount(Context context) {
        return context.getApplicationContext().getSharedPreferences(LOADMORE, 0).getInt(LOADMORE, 0);
    }

    /**
     * Stores the height as given. getScreenHeight returns 0 when nothing is stored, so 0 means
     * unknown to callers.
     */
    public static void setScreenHeight(Context context, int height) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(SCREEN, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SCREEN, height);
        editor.apply();
    }

    public static int getScreenHeight(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(SCREEN, 0);
        return settings.getInt(SCREEN, 0);
    }

    private static final String UUID = "UUID";
    private static final String UUID_TW = "UUID_TW";

    /**
     * Uses commit(), so the value is written to disk before this returns, unlike the apply() used
     * by most setters. A null uuid throws NullPointerException when it is unboxed for putInt.
     */
    public static void setUUID(Context context, Integer uuid) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(UUID, 0).edit();
        editor.putInt(UUID, uuid);
        editor.commit();
    }

    /**
     * When context or its application context is null, falls back to MainApplication.getContext().
     * A NullPointerException on either path returns 0, which is also the default for an absent
     * value, so callers cannot tell a failure from "not set".
     */
    public static Integer getUUID(Context context) {
        SharedPreferences settings;

        try {
            if (context == null || context.getApplicationContext() == null) {
                settings = MainApplication.getContext().getSharedPreferences(UUID, 0);
            } else {
                settings = context.getApplicationContext().getSharedPreferences(UUID, 0);
            }
        } catch (NullPointerException e) {

            return 0;
        }

        return settings.getInt(UUID, 0);
    }

    /**
     * Only ever writes true, and nothing in this class resets it, so getRate stays true after the
     * first call.
     */
    public static void addRateApp(Context context) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(RATE, 0).edit();
        editor.putBoolean(RATE, true);
        editor.apply();
    }

    /**
     * Each key has its own counter inside the AD_VIEW file. Two calls with key "a" make
     * getAdViewCount(ctx, "a") return 2 and leave other keys at 0.
     */
    public static void addAdViewCount(Context context, String key) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(AD_VIEW, 0);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(key, (setting.getInt(key, 0) + 1));
        editor.apply();
    }

    /**
     * Reads the same per-key counter that addAdViewCount increments, with 0 for keys never
     * counted.
     */
    public static int getAdViewCount(Context context, String key) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(AD_VIEW, 0);
        return setting.getInt(key, 0);
    }

    /**
     * Defaults to false, so it is true only after addRateApp has run.
     */
    public static boolean getRate(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(RATE, 0);
        return settings.getBoolean(RATE, false);
    }

    private static final String contentStyle = "contentStyle";

    /**
     * These are compile-time String constants, so methods declared above them can already refer to
     * them.
     */
    private static final String RATE = "rate";
    private static final String BGM = "bgm";
    private static final String WIFI = "WIFI";
    private static final String TAP_STATUS = "TAP_STATUS";
    private static final String theme = "theme";
    private static final String VIEW = "view";
    private static final String SLANG_VERSION = "SLANG_VERSION";
    /**
     * Used as the preferences file name for the per-key ad view counters, not as an entry key.
     */
    public static final String AD_VIEW = "AD_VIEW";
    public static final String CONTENT_VIEW_COUNT = "CONTENT_VIEW_COUNT";
    public static final String PUSH = "PUSH";
    public static final String PUSH_DIALOG_VIEW = "PUSH_DIALOG_VIEW";
    public static final String FIRST_APP_LAUNCH = "FIRST_APP_LAUNCH";
    public static final String LOGIN_BONUS = "LOGIN_BONUS";
    public static final String POSTING_GUIDE = "POSTING_GUIDE";
    public static final String SHOW_PERMISSION_INFO = "SHOW_PERMISSION_INFO";
    public static final String SLOT_CONTENT_STATUS = "SLOT_CONTENT_STATUS";
    public static final String SNAP_GUIDE_SHOWN = "snap_guide_shown";
    public static final String PUSH_AD = "PUSH_AD";

    /**
     * Marks one content id as viewed by storing true under its decimal text. Id 42 becomes the key
     * "42", and a null id becomes the key "null" through String.valueOf(Object).
     */
    public static void setContentsView(Context context, Integer contentViewId) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(VIEW, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(String.valueOf(contentViewId), true);
        editor.apply();
    }

    /**
     * Returns false for any id that setContentsView never marked.
     */
    public static boolean getContentsView(Context context, Integer contentViewId) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(VIEW, 0);
        return settings.getBoolean(String.valueOf(contentViewId), false);
    }

    /**
     * This total lives in its own file and is separate from the per-id flags. addContentsViewCount
     * raises it even for ids already marked.
     */
    public static int getContentsViewCount(Context context) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(CONTENT_VIEW_COUNT, 0);
        return setting.getInt(CONTENT_VIEW_COUNT, 0);
    }

    /**
     * Same read-plus-one pattern as addLoadCount: a stored 5 becomes 6.
     */
    public static void addContentsViewCount(Context context) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(CONTENT_VIEW_COUNT, 0);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(CONTENT_VIEW_COUNT, (setting.getInt(CONTENT_VIEW_COUNT, 0) + 1));
        editor.apply();
    }

    /**
     * Stored under the PUSH_DIALOG_VIEW key. getAdDialog returns false until true is written.
     */
    public static void setAdDialog(Context context, boolean aDialog) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PUSH_DIALOG_VIEW, 0).edit();
        editor.putBoolean(PUSH_DIALOG_VIEW, aDialog);
        editor.apply();
    }

    public static boolean getAdDialog(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PUSH_DIALOG_VIEW, 0);
        return settings.getBoolean(PUSH_DIALOG_VIEW, false);
    }

    /**
     * getFirstAppLaunch defaults to true, so a fresh install reads true until false is stored
     * here.
     */
    public static void setFirstAppLaunch(Context context, boolean appLaunch) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(FIRST_APP_LAUNCH, 0).edit();
        editor.putBoolean(FIRST_APP_LAUNCH, appLaunch);
        editor.apply();
    }

    public static boolean getFirstAppLaunch(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(FIRST_APP_LAUNCH, 0);
        return settings.getBoolean(FIRST_APP_LAUNCH, true);
    }


    //새 기기로 등록
    private static final String DEVICE_REGISTERED = "NEW_DEVICE_REGISTERED";

    /**
     * Kept in the shared SETTING file under "NEW_DEVICE_REGISTERED". The getter returns "" rather
     * than null when nothing is stored.
     */
    public static void setDeviceRegistered(Context context, String deviceId) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putString(DEVICE_REGISTERED, deviceId);
        editor.apply();
    }

    public static String getDeviceRegistered(Context context) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(SETTING, 0);
        return setting.getString(DEVICE_REGISTERED, "");
    }

    /**
     * Coach marks are keyed by the caller's string in the COACHMARK file. A key reads false until
     * setCoachMark stores true, and this class has no way to turn it back.
     */
    public static boolean getCoachMark(Context context, String key) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(COACHMARK, 0);
        return settings.getBoolean(key, false);
    }

    public static void setCoachMark(Context context, String key) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(COACHMARK, 0).edit();
        editor.putBoolean(key, true);
        editor.apply();
    }

    private static final String COACHMARK = "COACHMARK";

    /**
     * Defaults to true, so the flag reads as enabled until false is written.
     */
    public static boolean getWifiPlay(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(WIFI, 0);
        return preferences.getBoolean(WIFI, true);
    }

    public static void setWifiPlay(Context context, boolean state) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(WIFI, 0).edit();
        editor.putBoolean(WIFI, state);
        editor.apply();
    }


    /**
     * The key names both the preferences file and the entry in it, so each push category lives in
     * its own file. For example, setPush(ctx, "X", false) writes false to key "X" in file "X".
     */
    public static void setPush(Context context, String key, boolean enable) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(key, 0).edit();
        editor.putBoolean(key, enable);
        editor.apply();
    }

    /**
     * Defaults to true: a category counts as enabled until it is explicitly disabled.
     */
    public static boolean getPush(Context context, String key) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(key, 0);
        return settings.getBoolean(key, true);
    }

    /**
     * getTheme returns "white" until another theme string is stored.
     */
    public static void setTheme(Context context, String _theme) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(theme, 0).edit();
        editor.putString(theme, _theme);
        editor.apply();
    }

    public static String getTheme(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(theme, 0);
        return settings.getString(theme, "white");
    }

    // Toggles the stored background music flag
    public static void setBgm(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(BGM, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(BGM, !settings.getBoolean(BGM, true));
        editor.apply();
    }

    /**
     * Shares the default of true with setBgm's read, so the toggle and this getter agree before
     * any write.
     */
    public static boolean getBgm(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(BGM, 0);
        return preferences.getBoolean(BGM, true);
    }

    private static final String TAP = "tap";

    /**
     * The file is TAP_STATUS but the entry key is "tap". getTapStatus defaults to false.
     */
    public static void setTapStatus(Context context, boolean isFirstTap) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(TAP_STATUS, 0).edit();
        editor.putBoolean(TAP, isFirstTap);
        editor.apply();
    }

    public static boolean getTapStatus(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(TAP_STATUS, 0);
        return preferences.getBoolean(TAP, false);
    }

    private static final String SERVER = "server";
    private static final String SERVER_TYPE = "SERVER_TYPE";

    /**
     * Uses commit() for a synchronous write. The entry key is "server" inside the SERVER_TYPE
     * file, and getServerType returns "" when nothing is set.
     */
    public static void setServerType(Context context, String serverType) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SERVER_TYPE, 0).edit();
        editor.putString(SERVER, serverType);
        editor.commit();
    }

    public static String getServerType(Context context) {
        return context.getApplicationContext().getSharedPreferences(SERVER_TYPE, 0).getString(SERVER, "");
    }

    /**
     * Shared file for many unrelated entries (sns id, version, email, hash, guides, session type,
     * device id, push config and more). Keys written to it must not collide.
     */
    private static final String SETTING = "SETTING";

    public static void setSnsId(Context context, String id) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putString("snsId", id);
        editor.apply();
    }

    /**
     * Returns null, not "", when no sns id has been stored.
     */
    public static String getSnsId(Context context) {
        return context.getApplicationContext().getSharedPreferences(SETTING, 0).getString("snsId", null);
    }

    public static void setAppVersion(Context context, String appVersion) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putString("version", appVersion);
        editor.apply();
    }

    /**
     * The default argument is evaluated on every call, even when a stored version exists. Until
     * setAppVersion runs, this returns whatever Utils.getAppVersion reports.
     */
    public static String getAppVersion(Context context) {
        return context.getApplicationContext().getSharedPreferences(SETTING, 0).getString("version", Utils.getAppVersion(context));
    }

    public static void setEmail(Context context, String eMail) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putString("email", eMail);
        editor.apply();
    }

    /**
     * Like getHash and getSessionType, returns null when the entry was never written.
     */
    public static String getEmail(Context context) {
        return context.getApplicationContext().getSharedPreferences(SETTING, 0).getString("email", null);
    }

    public static void setHash(Context context, String strHash) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putString("hash", strHash);
        editor.apply();
    }

    public static String getHash(Context context) {
        return context.getApplicationContext().getSharedPreferences(SETTING, 0).getString("hash", null);
    }

    /**
     * Plain boolean in SETTING under "guideShown", with false as the default.
     */
    public static void setGuideShown(Context context, boolean shown) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putBoolean("guideShown", shown);
        editor.apply();
    }

    public static boolean getGuideShown(Context context) {
        return context.getApplicationContext().getSharedPreferences(SETTING, 0).getBoolean("guideShown", false);
    }

    /**
     * Uses the public SNAP_GUIDE_SHOWN text as its entry key inside the shared SETTING file.
     */
    public static void setSnapGuideShown(Context context, boolean isShown) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putBoolean(SNAP_GUIDE_SHOWN, isShown);
        editor.apply();
    }

    public static boolean getSnapGuideShown(Context context) {
        return context.getApplicationContext().getSharedPreferences(SETTING, 0).getBoolean(SNAP_GUIDE_SHOWN, false);
    }

    public static void setSessionType(Context context, String type) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putString("sessionType", type);
        editor.apply();
    }

    public static String getSessionType(Context context) {
        return context.getApplicationContext().getSharedPreferences(SETTING, 0).getString("sessionType", null);
    }

    /**
     * Writes only true. getRecommend is false until this runs and stays true afterwards.
     */
    public static void setRecommend(Context context) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(RECOMMEND, 0).edit();
        editor.putBoolean(RECOMMEND, true);
        editor.apply();
    }

    public static boolean getRecommend(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(RECOMMEND, 0);
        return settings.getBoolean(RECOMMEND, false);
    }

    private static final String RECOMMEND = "RECOMMEND";

    private static final String LATEST_READ = "LATEST_READ";

    /**
     * Reads the object under the key "adConfig". The SimplePreferences instance is built with
     * AdConfig.class, the same way setAdConfig builds it.
     */
    public static AdConfig getAdConfig(Context context) {
        SimplePreferences mPreferences = new SimplePreferences(context, AdConfig.class);
        return mPreferences.getObject("adConfig", AdConfig.class);
    }

    /**
     * A null adConfig removes the stored entry instead of saving anything. Otherwise the object is
     * stored under "adConfig".
     */
    public static void setAdConfig(Context context, AdConfig adConfig) {
        SimplePreferences mPreferences = new SimplePreferences(context, AdConfig.class);
        if (adConfig == null) {
            mPreferences.remove("adConfig");
        } else {
            mPreferences.putObject("adConfig", adConfig, true);
        }
    }

    private static final String PUSHINFO = "PUSH_INFO";

    /**
     * Stores the count as given rather than incrementing it. The getter returns 0 when unset.
     */
    public static void setGooglePlayServiceRetryCount(Context context, int retryCount) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(GOOGLE_PLAY_SERVICE_RETRY_COUNT, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(GOOGLE_PLAY_SERVICE_RETRY_COUNT, retryCount);
        editor.apply();
    }

    public static int getGooglePlayServiceRetryCount(Context context){
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(GOOGLE_PLAY_SERVICE_RETRY_COUNT, 0);
        return settings.getInt(GOOGLE_PLAY_SERVICE_RETRY_COUNT, 0);
    }

    private static final String GOOGLE_PLAY_SERVICE_RETRY_COUNT = "google_play_service_retry_count";

    //로그인 보너스
    public static void setLoginBonusStatus(Context context, boolean isBonus){
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(LOGIN_BONUS, 0).edit();
        editor.putBoolean(LOGIN_BONUS, isBonus);
        editor.apply();
    }

    public static boolean getLoginBonusStatus(Context context){
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(LOGIN_BONUS, 0);
        return settings.getBoolean(LOGIN_BONUS, true);
    }

    /**
     * getCollectionType returns "COLLECTION" until another value is stored.
     */
    public static void setCollectionType(Context context, String collectionType){
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(COLLECTIONTYPE, 0).edit();
        editor.putString(COLLECTIONTYPE, collectionType);
        editor.apply();
    }

    public static String getCollectionType(Context context){
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(COLLECTIONTYPE, 0);
        return setting.getString(COLLECTIONTYPE, "COLLECTION");
    }

    private static final String COLLECTIONTYPE = "collectionType";

    //포스팅 가이드
    public static void setPostingGuideStatus(Context context){
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(POSTING_GUIDE, 0).edit();
        editor.putBoolean(POSTING_GUIDE, true);
        editor.apply();
    }

    public static boolean getPostingGuideStatus(Context context){
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(POSTING_GUIDE, 0);
        return settings.getBoolean(POSTING_GUIDE, false);
    }

    private static final String OREO_NOTI_CHANNEL = "oreo_noti_channel";

    /**
     * Writes into the "theme" preferences file under its own key, so this flag sits beside the
     * theme string without overwriting it. Clearing that file would lose both values.
     */
    public static void setOreoNotiCannel(Context context, boolean isOreoNoti) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(theme, 0).edit();
        editor.putBoolean(OREO_NOTI_CHANNEL, isOreoNoti);
        editor.apply();
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public static boolean getOreoNotiCannel(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(theme, 0);
        return settings.getBoolean(OREO_NOTI_CHANNEL, false);
    }

    /**
     * Stores the date string exactly as given, with no parsing. The getter returns null when
     * unset.
     */
    public static void setShoppingBoxApiDate(Context context, String date) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putString(SHOPPOING_BOX_API_DATE, date);
        editor.apply();
    }

    public static String getShoppingBoxApiDate(Context context) {
        return context.getApplicationContext().getSharedPreferences(SETTING, 0).getString(SHOPPOING_BOX_API_DATE, null);
    }

    private static final String SHOPPOING_BOX_API_DATE = "shopping_box_api_date";

    /**
     * Records the current wall-clock time in milliseconds with a synchronous commit(). The file
     * and the entry key are both "TIMESTAMP".
     */
    public static void setCommentTimestamp(Context context) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(COMMENT_TIMESTAMP, 0).edit();
        editor.putLong(COMMENT_TIMESTAMP, System.currentTimeMillis());
        editor.commit();
    }

    private static final String COMMENT_TIMESTAMP = "TIMESTAMP";

    /**
     * Returns 0 when never set, so now minus this value equals the full current epoch time and
     * looks like a very long gap.
     */
    public static long getCommentTimestamp(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(COMMENT_TIMESTAMP, 0);
        return preferences.getLong(COMMENT_TIMESTAMP, 0);
    }

    /**
     * Uses commit(). A null cnt throws NullPointerException when unboxed. The getter's default of
     * -1 separates "never stored" from version 0.
     */
    public static void setSlangVersion(Context context, Integer cnt) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SLANG_VERSION, 0).edit();
        editor.putInt(SLANG_VERSION, cnt);
        editor.commit();
    }

    public static int getSlangVersion(Context context) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(SLANG_VERSION, 0);
        return setting.getInt(SLANG_VERSION, -1);
    }

    /**
     * Uses the same fallback to MainApplication.getContext() as getUUID. On a NullPointerException
     * it prints the stack trace and returns "-1", the same text as the default for an absent
     * value.
     */
    public static String getReferrer(Context context) {
        SharedPreferences settings;

        try {
            if (context == null || context.getApplicationContext() == null) {
                settings = MainApplication.getContext().getSharedPreferences(REFERRER, 0);
            } else {
                settings = context.getApplicationContext().getSharedPreferences(REFERRER, 0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return String.valueOf(FIRST_TYPE_NONE);
        }

        return settings.getString(REFERRER, String.valueOf(FIRST_TYPE_NONE));
    }

    /**
     * The try covers both the file lookup and the commit. A NullPointerException is printed and
     * swallowed, so the caller gets no sign that the referrer was not saved.
     */
    public static void setReferrer(Context context, String referrer) {
        try {
            SharedPreferences settings;

            if (context == null || context.getApplicationContext() == null) {
                settings = MainApplication.getContext().getSharedPreferences(REFERRER, 0);
            } else {
                settings = context.getApplicationContext().getSharedPreferences(REFERRER, 0);
            }

            SharedPreferences.Editor editor = settings.edit();
            editor.putString(REFERRER, referrer);
            editor.commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private static final String REFERRER = "REFERRER";

    /**
     * push config
     **/
    public static final String PUSH_CONFIG = "PUSH_CONFIG";

    /**
     * Checks for the entry with a null default, then reads it again and parses it with Gson. When
     * it is absent, returns a new PushConfig that is not saved. Saving null stores the JSON text
     * "null", which Gson parses back to null, so null is returned in that case.
     */
    public static PushConfig getPushConfig(Context context) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(SETTING, 0);
        if (setting.getString(PUSH_CONFIG, null) != null) {
            return new Gson().fromJson(setting.getString(PUSH_CONFIG, ""), PushConfig.class);
        }
        return new PushConfig();
    }

    /**
     * Serializes the whole config to JSON and overwrites the previous entry in the SETTING file.
     */
    public static void setPushConfig(Context context, PushConfig pushConfig) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putString(PUSH_CONFIG, new Gson().toJson(pushConfig));
        editor.apply();
    }

    /**
     * push alarm time block
     **/
    public static final String PUSH_ALARM_BLOCK = "PUSH_ALARM_BLOCK";

    public static void setPushAlarmTimeBlock(Context context, String pushAlarmTimeBlock) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putString(PUSH_ALARM_BLOCK, pushAlarmTimeBlock);
        editor.apply();
    }

    /**
     * The default comes from the string resource SETTING_PUSH_UNUSE, resolved through the given
     * context on each call. A stored value is plain text and does not follow later locale changes.
     */
    public static String getPushAlarmTimeBlock(Context context) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(SETTING, 0);
        return setting.getString(PUSH_ALARM_BLOCK, context.getString(R.string.SETTING_PUSH_UNUSE));
    }


    /**
     * Only writes true. getShowPermissionInfo is false until this runs.
     */
    public static void setShowPermissionInfo(Context context) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SHOW_PERMISSION_INFO, 0).edit();
        editor.putBoolean(SHOW_PERMISSION_INFO, true);
        editor.apply();
    }

    public static boolean getShowPermissionInfo(Context context) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(SHOW_PERMISSION_INFO, 0);
        return setting.getBoolean(SHOW_PERMISSION_INFO, false);
    }

    private static final String AGE_AUTH_TOKEN = "AGE_AUTH_TOKEN";

    /**
     * Stored in the SETTING file. getAgeAuthToken returns null when no token is set.
     */
    public static void setAgeAuthToken(Context context, String ageAuthToken) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SETTING, 0).edit();
        editor.putString(AGE_AUTH_TOKEN, ageAuthToken);
        editor.apply();
    }

    public static String getAgeAuthToken(Context context) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(SETTING, 0);
        return setting.getString(AGE_AUTH_TOKEN, null);
    }

    private static final String VIDEO_MUTE = "VIDEO_MUTE";

    public static void setVideoMuteStatus(Context context, boolean isMuted) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(VIDEO_MUTE, 0).edit();
        editor.putBoolean(VIDEO_MUTE, isMuted);
        editor.apply();
    }

    /**
     * Defaults to true, so video counts as muted until false is stored.
     */
    public static boolean getVideoMuteStatus(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(VIDEO_MUTE, 0);
        return settings.getBoolean(VIDEO_MUTE, true);
    }

    /**
     * Clears every entry in the VIDEO_MUTE file, which only this class's mute flag uses here, so
     * getVideoMuteStatus returns to true.
     */
    public static void deleteVideoMuteStatus(Context context) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(VIDEO_MUTE, 0).edit();
        editor.clear();
        editor.apply();
    }

    private static final String LAST_MODIFIED = "LAST_MODIFIED";

    /**
     * Returns the stored last-modified string, or null when none was saved.
     */
    public static String getMainfeedLastModified(Context context) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(LAST_MODIFIED, 0);
        return setting.getString(LAST_MODIFIED, null);
    }

    public static void setMainfeedLastModified(Context context, String lastModified) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(LAST_MODIFIED, 0);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(LAST_MODIFIED, lastModified);
        editor.apply();
    }

    /**
     * Each viewed code has its own flag in SLOT_CONTENT_STATUS, and it reads false until
     * setSlotContentViewedStatus marks it.
     */
    public static boolean getSlotContentViewedStatus(Context context, String viewedCode) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(SLOT_CONTENT_STATUS, 0);
        return preferences.getBoolean(viewedCode, false);
    }

    public static void setSlotContentViewedStatus(Context context, String viewedCode) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(SLOT_CONTENT_STATUS, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(viewedCode, true);
        editor.apply();
    }

    /**
     * Overwrites any earlier token, since only one is kept. getToken returns "" when none is
     * stored.
     */
    public static void addToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(APP_TOKEN, 0).edit();
        editor.putString(APP_TOKEN, token);
        editor.apply();
    }

    public static String getToken(Context context) {
        SharedPreferences setting = context.getApplicationContext().getSharedPreferences(APP_TOKEN, 0);
        return setting.getString(APP_TOKEN, "");
    }
}
