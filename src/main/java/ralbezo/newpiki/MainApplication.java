/*
 * Sets up the Android process at startup and then tracks its activities. onCreate runs in a fixed
 * order: the static context first, then image loading, Firebase, the Realm database, analytics and
 * ad SDKs, Kakao login, screen and thumbnail sizes, lifecycle registration and the live quiz
 * module, so later steps can read what earlier ones stored in static fields. The lifecycle
 * callbacks keep a list of created activities, a count of started ones and the last resumed one.
 * From these they derive the static foreground/background status, cap how many content and
 * curation screens stay open, and queue SESSION START and END log records. Static helpers let
 * other code refresh the login session, read the user id and token, and ask whether the app is in
 * the background.
 */
package ralbezo.newpiki;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.igaworks.IgawCommon;
import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.eltetec.tracking.EltetecTracking;

import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.FacebookSdk;

import io.realm.RealmConfiguration;
import io.realm.Realm;

import io.realm.exceptions.RealmError;
import io.realm.internal.IOException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.activity.IncidentActivity;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.cache.ConfigConstants;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.ADXNativeManager;
import ralbezo.newpiki.module.ads.AdsLogDAO_;
import ralbezo.newpiki.module.component.curationcard.CurationActivity;
import ralbezo.newpiki.module.component.home.PikiLiveFragment;
import ralbezo.newpiki.module.component.shopping.ShopActivity_;
import ralbezo.newpiki.module.exception.NoSessionFoundException;
import ralbezo.newpiki.persistence.PikiRealmMigration;
import ralbezo.newpiki.persistence.SQLiteHelper;
import ralbezo.newpiki.service.AsyncCallback;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.IServerUrl;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.NotificationService;
import ralbezo.newpiki.service.ServerManager;
import ralbezo.newpiki.service.ServiceHelper;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.AdvertisingIdClient;
import ralbezo.newpiki.utils.AndroidIdUtil;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.FileManager;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.SeasonalManager;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.LogManager;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.share.ReferrerBuilder_;

/**
 * Registers itself as its own lifecycle listener in onCreate. The activity bookkeeping fields
 * below are written only by onCreate, the lifecycle callbacks and exitApplication.
 */
public class MainApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Constant true, so onCreate initializes the ADX native ad manager on every launch.
     */
    public static final boolean displayAdx = true;

    /**
     * Once a resume finds this many ContentActivity instances, or this many CurationActivity
     * instances, in the list, the oldest of that kind is finished. With 4, opening a fourth
     * content screen pushes the first one out and leaves three.
     */
    private static final int ACTIVITY_LIMIT_COUNT = 4;

    private static final int realmSchemaVersion = 4;

    public static boolean igaworks;
    public static boolean displayNaverLogin;

    public static String loadTime = "-1";

    public static boolean activateCacheForSocial;

    public static String version = null;
    private final Logger logger = LoggerFactory.getLogger("mainapplication", this.getClass());

    private static Typeface notoSansExtraBoldItalic;
    public static int defaultMenu;
    // fentano 토큰
    public static String fentanoToken = "";

    // 화면 가로 세로 사이즈
    public static int screenWidth = 0;
    /**
     * Both are filled once in onCreate, with the shorter side as width whatever the orientation at
     * launch.
     */
    public static int screenHeight = 0;
    // the app area's height as the home screen measured it
    public static int actualScreenHeight = 0;

    // pack Profile Header 사이즈 계산용
    public static int headerHeight = 0;

    public static String adsCookieList = "";
    /**
     * exitApplication sets this to null, so readers after an exit see null rather than the empty
     * default.
     */
    public static String cookieList = "";

    public static Integer autoCompleteInterval;

    public static int thumbnailViewWidth;
    public static int thumbnailViewHeight;
    public static int thumbnailImageWidth;
    public static int thumbnailImageHeight;

    public static int packThumbnailViewWidth;
    public static int packThumbnailViewHeight;
    public static int packThumbnailImageWidth;
    public static int packThumbnailImageHeight;

    private final double MAX_CACHE_SIZE = 500;
    private final double MIN_STORAGE_FREE_SIZE = 100;
    /**
     * Holds the SESSION START record stored for the current foreground stretch. onActivityResumed
     * sends no new one while this is non-null, and onActivityStopped clears it when the app goes
     * to background.
     */
    private LogModel startLogModel;
    /**
     * True while a thread launched by onActivityResumed is building the START record. It is read
     * and written only under synchronized(this) together with startLogModel, so a resume does not
     * launch a second thread while one is pending.
     */
    private boolean startModelThread;


    public static final float IMAGE_SCALE_1 = 0.7f;
    public static final float IMAGE_SCALE_2 = 0.7f;
    public static final int IMAGE_DEFAULT_SIZE_HEIGHT = 630;
    public static final int IMAGE_DEFAULT_SIZE_WIDTH = 504;

    public static String currentDate = "";

    /**
     * Set at the start of onCreate, and getContext returns null before that. The static helpers,
     * the Kakao adapter and the live quiz setup all read it through getContext.
     */
    public static Context appContext;
    public static Context getContext() {
        return appContext;
    }

    private static GATrackerService gaService;

    private static ImageBaseService imageBaseService;

    /**
     * Static helpers such as isBackground may read this from any thread while the main-thread
     * lifecycle callbacks write it, which is why it is volatile. It stays null until the first
     * activity starts.
     */
    private static volatile AppStatus appStatus;

    /**
     * Activities in creation order; finishOldestActivity treats that order as age.
     */
    private List<Activity> activities;
    /**
     * Started minus stopped activities. The start that makes it 1, and the stop that makes it 0,
     * change appStatus.
     */
    private int runningActivityCount;
    /**
     * Last activity passed to onActivityResumed. Pause and destroy do not clear it, so it can name
     * a screen that is no longer showing.
     */
    private Activity topActivity;

    public static boolean displayPikShop = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the lifecycle callbacks are registered further down, so they and
        // exitApplication find a list.
        activities = new ArrayList<>();

        // Set first because later steps in this method, FileManager and the live quiz setup all go
        // through getContext.
        appContext = getApplicationContext();

        // getNotoSansExtraBoldItalic returns null until this has run.
        initFont();
        initEltetec();

        //*************** Image lib
        int maxHeapSize = ConfigConstants.MAX_MEMORY_CACHE_SIZE;
        // Only total bytes are capped, by ConfigConstants.MAX_MEMORY_CACHE_SIZE, for both cached
        // bitmaps and the eviction queue. Entry counts and single-item size are left unbounded
        // with Integer.MAX_VALUE.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                maxHeapSize, // Max total size of elements in the cache
                Integer.MAX_VALUE,                     // Max entries in the cache
                ConfigConstants.MAX_MEMORY_CACHE_SIZE,               // Max total size of elements in eviction queue
                Integer.MAX_VALUE,                     // Max length of eviction queue
                Integer.MAX_VALUE);                    // Max cacheable item size in cache

        // RGB_565 stores a pixel in 2 bytes instead of the 4 of ARGB_8888, which halves bitmap
        // memory but drops alpha. Downsampling lets decoding shrink large images toward the
        // requested size, and the disk cache sits under the app cache directory.
        ImagePipelineConfig config = ImagePipelineConfig
                .newBuilder(this)
                .experiment()
                .setWebpSupportEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMainDiskCacheConfig(
                        com.facebook.cache.disk.DiskCacheConfig
                                .newBuilder(this.getApplicationContext())
                                .setBaseDirectoryPath(this.getCacheDir())
                                .setBaseDirectoryName("imagepipeline_cache")
                                .setMaxCacheSize(104857600L)
                                .build()
                ).setBitmapMemoryCacheParamsSupplier(() -> bitmapCacheParams)
                .setDownsampleEnabled(true)
                .build();

        // Firebase is initialized before FirebaseCrashlytics.getInstance is called two lines
        // below.
        FirebaseApp.initializeApp(this);
        // Initialize image pipeline
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this, config);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // realm(DB) 초기화 및 realm config init
        Realm.init(this);
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .schemaVersion(realmSchemaVersion) // Must be bumped when the schema changes
                .migration(new PikiRealmMigration()) // Migration to run instead of throwing an exception
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(realmConfig);
        // Compacts the Realm file on every launch. The caught errors are printed and startup
        // continues.
        try {
            Realm.compactRealm(realmConfig);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (RealmError e) {
            e.printStackTrace();
        }

        // SQLite helper 생성
        SQLiteHelper.prepare(this);
        //이미지 베이스 생성
        imageBaseService = ImageBaseService.getInstance();

        NotificationService.getInstance(this);
        gaService = GATrackerService.getInstance(this);

        version = Utils.getAppVersion(this);

        ServiceHelper.prepare(this);

        // Flurry initialize
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.setReportLocation(false);
        FlurryAgent.setCaptureUncaughtExceptions(false);
        // Logging, location reporting and uncaught-exception capture are all switched off before
        // init, so Flurry records none of them.
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(this);

        initAdmobAds();

        // A failure to set the default image base is printed and ignored, so the remaining SDKs
        // still start.
        try {
            imageBaseService.setDefaultImageBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Init file manager
        FileManager.getInstance(getContext());

        // A Kakao init failure is likewise printed and ignored. The adapter's application config
        // reads getContext, which is already set at this point.
        try {
            KakaoSDK.init(new KakaoSDKAdapter());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 핸드폰 화면 가로/세로 사이즈 저장
        int[] screenInfo = Utils.getScreenInfo(this);
        // If getScreenInfo returns [2340, 1080] in landscape, width becomes 1080 and height 2340,
        // the same as a portrait launch.
        if (screenInfo[0] > screenInfo[1]) {
            screenWidth = screenInfo[1];
            screenHeight = screenInfo[0];
        } else {
            screenWidth = screenInfo[0];
            screenHeight = screenInfo[1];
        }

        // Log Manager 초기화
        LogManager.getInstance().initLogs();

        SeasonalManager.instance().deleteRealmInLoadingState();

        // 음소거 데이터 리셋
        Setting.deleteVideoMuteStatus(this);

        AdsLogDAO_
                .getInstance_(getContext())
                .findFailAdsLogsForSend();

        // Must follow the screen-size step, because every thumbnail size is derived from
        // screenWidth.
        initThumbnailSize();

        // Activity life cycle 관여
        registerActivityLifecycleCallbacks(this);

        // ADX 광고를 위한 네이티브 광고 생성 및 초기화
        if (displayAdx) {

            ADXNativeManager.getInstance().init(this);
        }

        // 라이브 퀴즈를 위해 라이브 아답터 초기화
        initLiveQuiz();

        // 쿠키를 날린다.
        Utils.clearCookie();
    }

    private void initFont() {
        notoSansExtraBoldItalic = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-ExtraBoldItalic.ttf");
    }

    /**
     * Finds this process by pid. On Android P and later, a process other than the app's own
     * package process gets a WebView data directory suffix, since WebView will not share one
     * directory across processes. Only the package process initializes the Mobile Ads SDK, and a
     * null process name counts as not being that process.
     */
    private void initAdmobAds() { // Admob 광고 초기화
        try {

            String processName = getProcessName(MainApplication.this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String suffix = Application.getProcessName();

                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(suffix);
                }
            }

            if (getPackageName().equals(processName)) {
                // Admob ADS 초기화
                MobileAds.initialize(MainApplication.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEltetec() {
        EltetecTracking.getInstance().init(getApplicationContext(), "YOUR_ELTETEC_APP_ID");
    }

    /**
     * 썸네일 이미지 사이즈 계산
     */
    private void initThumbnailSize() {
        int thumbnailMargin = 8;
        int profileMargin = 30;

        thumbnailViewWidth = (screenWidth - DisplayUtil.dpToPxInt(this, thumbnailMargin) * 3) / 2;
        thumbnailViewHeight = (int) (thumbnailViewWidth * 1.1);

        // Example with screenWidth 1080 and 12 dp converting to 36 px: width 540 - 36 = 504,
        // height (int)(504 * 1.1) = 554, and image height 504 * 10 / 16 = 315 by integer division.
        thumbnailViewWidth = MainApplication.screenWidth / 2 - DisplayUtil.dpToPxInt(this, 12);
        thumbnailViewHeight = (int) (thumbnailViewWidth * 1.1);

        thumbnailImageWidth = thumbnailViewWidth;
        thumbnailImageHeight = thumbnailImageWidth * 10 / 16;

        // With screenWidth 1080, 1080 / 2.3 is 469.56, truncated to 469.
        headerHeight = (int) (screenWidth / 2.3);

        // Example with screenWidth 1080 and 30 dp as 90 px: 990, then 990 * 10 / 16 = 618, view
        // height (int)(618 * 1.08) = 667, and image height 618 * 10 / 16 = 386.
        packThumbnailViewWidth = (screenWidth - DisplayUtil.dpToPxInt(this, profileMargin));
        packThumbnailViewWidth = packThumbnailViewWidth * 10 / 16;
        packThumbnailViewHeight = (int) (packThumbnailViewWidth * 1.08);
        packThumbnailImageWidth = packThumbnailViewWidth;
        packThumbnailImageHeight = packThumbnailImageWidth * 10 / 16;
    }

    // asks the home screen to rebuild itself when it next starts
    private boolean needHomeReset = false;

    public boolean getNeedHomeReset() {
        return needHomeReset;
    }

    public void setNeedHomeReset(boolean needHomeReset) {
        this.needHomeReset = needHomeReset;
    }

    /**
     * Returns 0 when no user is persisted, so a caller cannot tell signed-out from a uid of 0 by
     * this value alone.
     */
    public static Integer getLoginUserId() { // 로그인한 유저의 고유번호를 리턴
        Integer result = 0;
        if (UserService.getInstance(getContext()).getPersistUser() != null) {
            result = UserService.getInstance(getContext()).getPersistUser().getUid();
        }
        return result;
    }

    public static Typeface getNotoSansExtraBoldItalic() {
        return notoSansExtraBoldItalic;
    }

    public static String getFentanoToken() {
        String token = Setting.getToken(getContext());

        // The stored token wins. The in-memory fentanoToken is used only when nothing is stored,
        // and the result can still be empty.
        if (!TextUtils.isEmpty(fentanoToken) &&
                TextUtils.isEmpty(token)) {
            token = fentanoToken;
        }

        return token;
    }


    private void clearNoSignedUserAuthToken() {
        Setting.setAgeAuthToken(appContext, null);
    }

    // 앱 종료 처리
    public void exitApplication() {

        // These three steps run even when no activities are tracked.
        clearNoSignedUserAuthToken();
        cookieList = null;
        DeeplinkDispatcher.getInstance().clear();

        // With no tracked activities it returns here, leaving the video mute setting and
        // SeasonalManager data untouched.
        if (activities.isEmpty()) {
            return;
        }

        // finish only asks each activity to close. When onActivityDestroyed arrives later, it
        // finds the list already cleared below.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }

        activities.clear();

        Setting.deleteVideoMuteStatus(this);

        SeasonalManager.instance().clear();
    }

    /**
     * Wraps the current-thread refresh in a Completable, so callers pick the thread with
     * subscribeOn. Nothing runs until it is subscribed, and any exception, including the one
     * wrapped when no session is stored, reaches onError.
     */
    public static Completable refreshSessionIfAlreadyLogin() {

        return Completable.create(subscriber -> {

            try {

                refreshSessionIfAlreadyLoginOnCurrentThread();

                subscriber.onCompleted();

            } catch (Exception e) {

                subscriber.onError(e);
            }
        });
    }

    /**
     * 세션 갱신
     *
     * @param isAsync true: background thread || false: current thread
     */
    private static void refreshSessionIfAlreadyLogin(boolean isAsync, @Nullable final PikiCallback callback) {

        // Chooses the login path from the stored session type. "E" logs in again with the stored
        // email and hash, and "F", "K", "A", "G" or "N" logs in with that type and the stored SNS
        // id; any other type, or a missing credential, counts as no session. In async mode
        // UserService reports back and the callback runs only on success, while in sync mode
        // ServiceHelper logs in on the calling thread.
        try {
            final String id = Setting.getEmail(getContext());
            final String pwd = Setting.getHash(getContext());
            String sessionType = Setting.getSessionType(getContext());
            String snsId = Setting.getSnsId(getContext());

            // Type "E" with an empty hash does not fall through to the SNS branch, because "E" is
            // not in that list, so it ends in NoSessionFoundException.
            if ("E".equals(sessionType)
                    && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(pwd)) {

                if (isAsync) {

                    UserService.getInstance(getContext()).login(id, pwd, new AsyncCallback<User>() {
                        @Override
                        public void success(User response) {
                            if (callback != null) callback.call();
                        }
                    });

                } else {

                    ServiceHelper.login(id, pwd);
                }

            } else if (("F".equals(sessionType) || "K".equals(sessionType) ||
                    "A".equals(sessionType) ||
                    "G".equals(sessionType) ||
                    "N".equals(sessionType)) &&
                    !TextUtils.isEmpty(sessionType) && !TextUtils.isEmpty(snsId)) {

                if (isAsync) {

                    UserService.getInstance(getContext()).loginSns(sessionType, snsId, new AsyncCallback<User>() {
                        @Override
                        public void success(User response) {
                            if (callback != null) callback.call();
                        }
                    });

                } else {

                    ServiceHelper.loginSns(sessionType, snsId);
                }

            } else {

                throw new NoSessionFoundException();
            }

        } catch (NoSessionFoundException e) {

            // 세션 정보가 없으므로 세션을 날려줌
            ServiceHelper.logoutWithoutSession();

            // When no session is stored, the local session is cleared first, and the failure is
            // still rethrown so the caller sees an error.
            throw new IOException(e);

        } catch (Exception e) {

            // Every other failure, including one from a synchronous login, is wrapped in the
            // unchecked io.realm.internal.IOException, since the method declares no checked
            // exceptions.
            throw new IOException(e);
        }
    }

    /**
     * 백그라운드에서 세션 갱신
     */
    public static void refreshSessionIfAlreadyLoginOnBackgroundThread(@NonNull final PikiCallback callback) {

        // Returns once the login request is issued. The callback fires later, and only when the
        // login succeeds.
        refreshSessionIfAlreadyLogin(true, callback);
    }

    /**
     * 현재 쓰레드에서 세션 갱신
     */
    public static void refreshSessionIfAlreadyLoginOnCurrentThread() {

        // Failures come out as the thrown wrapper rather than through a callback, which lets the
        // Completable version turn them into onError.
        refreshSessionIfAlreadyLogin(false, null);
    }

    /**
     * Handed to KakaoSDK.init in onCreate, and its constructor is private. Its session config
     * allows only KakaoTalk as the auth type, turns off the web view timer and secure mode, uses
     * individual approval and saves form data.
     */
    public class KakaoSDKAdapter extends KakaoAdapter {
        private KakaoSDKAdapter() {
        }

        /**
         * Session Config에 대해서는 default값이 존재하므로 필요한 상황에서만 override해서 사용하면 됨.
         *
         * @return Session 설정값.
         */
        @Override
        public ISessionConfig getSessionConfig() {
            return new ISessionConfig() {
                @Override
                public AuthType[] getAuthTypes() {
                    return new AuthType[]{AuthType.KAKAO_TALK};
                }

                @Override
                public boolean isUsingWebviewTimer() {
                    return false;
                }

                @Override
                public boolean isSecureMode() {
                    return false;
                }

                @Override
                public ApprovalType getApprovalType() {
                    return ApprovalType.INDIVIDUAL;
                }

                @Override
                public boolean isSaveFormData() {
                    return true;
                }
            };
        }

        @Override
        public IApplicationConfig getApplicationConfig() {
            return new IApplicationConfig() {
                @Override
                public Context getApplicationContext() {
                    // Returns the static app context, which onCreate sets before KakaoSDK.init
                    // runs.
                    return MainApplication.getContext();
                }
            };
        }
    }

    /**
     * Runs on the thread started from onActivityResumed. field0 is "A" plus the app version,
     * field1 is manufacturer-device, field2 is the Android release, field4 is the ad id or "0",
     * field5 is JSON with uid ("0" when signed out) and udid, and field6 is the carrier name or
     * empty.
     */
    private void addSessionStartModel(String adId) {

        try {

            // This local shadows the field; only the synchronized block below writes the field.
            LogModel startLogModel = new LogModel(getApplicationContext());
            startLogModel.setCategoryType("SESSION");
            startLogModel.setEventType("START");
            startLogModel.setEventTime(Utils.getCurrentTimeStamp());

            startLogModel.setField0("A" + Utils.getAppVersion(getContext()));
            startLogModel.setField1(Build.MANUFACTURER + "-" + Build.DEVICE);
            startLogModel.setField2("Android " + Build.VERSION.RELEASE);
            startLogModel.setField3("10.0");
            startLogModel.setField4(adId);

            JSONObject jobj = new JSONObject();
            User userItem = UserService.getInstance(getContext()).getPersistUser();
            jobj.put("uid", userItem == null ? "0" : String.valueOf(userItem.getUid()));
            jobj.put("udid", AndroidIdUtil.getAdnroidId(ServiceHelper.getApplicationContext()));

            startLogModel.setField5(jobj.toString());

            // Without a TelephonyManager, field6 is left unset.
            TelephonyManager telMgr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telMgr != null) {
                String carrier = telMgr.getNetworkOperatorName();
                startLogModel.setField6(carrier == null ? "" : carrier);
            }

            // The record is queued before the flag check, so it is sent even if the app went to
            // background in the meantime; only the field update depends on the flag.
            LoggingThread.getLoggingThread().addLog(startLogModel);
            // The field is set only if the app has not gone to background since this thread
            // started. The flag is reset on both paths so a later resume can try again.
            synchronized (this) {
                if (startModelThread) {
                    this.startLogModel = startLogModel;
                }
                startModelThread = false;
            }

        } catch (Exception e) {
            // The flag is cleared, so the next resume, which finds no stored record, starts a new
            // attempt.
            e.printStackTrace();
            synchronized (this) {
                startModelThread = false;
            }
        }
    }

    /**
     * attachBaseContext runs before onCreate, so the WebView suffix is set before any SDK started
     * in onCreate can create a WebView.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        initWebView();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        logger.recordCrashlyticsFormat("onActivityCreated: %s", activity.getClass().getName());

        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Each started activity opens a Flurry session, matched by onEndSession in
        // onActivityStopped.
        logger.recordCrashlyticsFormat("onActivityStarted: %s", activity.getClass().getName());

        FlurryAgent.onStartSession(this);

        // Example: A starts (1, RETURNED_TO_FOREGROUND), B starts (2, FOREGROUND), A stops (1,
        // status unchanged), B stops (0, BACKGROUND). Only the step from 0 to 1 marks a return to
        // the foreground.
        runningActivityCount++;

        if (runningActivityCount == 1) {

            appStatus = AppStatus.RETURNED_TO_FOREGROUND;

        } else if (runningActivityCount > 1) {

            appStatus = AppStatus.FOREGROUND;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

        logger.recordCrashlyticsFormat("onActivityPaused: %s", activity.getClass().getName());

        // The Igaworks session ends on every pause and starts again on every resume.
        IgawCommon.endSession();

        try {
            // topActivity is the last resumed activity, normally the one now pausing. An
            // IncidentActivity is finished when isAvailable reports true, garbage collection and
            // finalization are then requested, and any exception here is swallowed.
            if (topActivity instanceof IncidentActivity) {
                if (((IncidentActivity) topActivity).isAvailable()) {
                    topActivity.finish();
                }
                System.gc();
                System.runFinalization();
                System.gc();
            }
        } catch (Exception e) {
            // 무시
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

        logger.recordCrashlyticsFormat("onActivityResumed: %s", activity.getClass().getName());

        // Updated before the early return below, so getCurrentActivity and the LiveKit dialog in
        // onActivityDestroyed see this activity.
        topActivity = activity;

        IgawCommon.startSession(topActivity);

        // An empty list returns here, which also skips the START-record check below.
        if (activities.isEmpty()) {
            return;
        }

        // Counting uses instanceof, so subclasses count too, the same as isAssignableFrom in
        // finishOldestActivity.
        int contentActivityCount = 0;
        int curationActivityCount = 0;

        for (Activity element : activities) {

            if (element != null) {

                if (element instanceof ContentActivity) {
                    contentActivityCount++;
                } else if (element instanceof CurationActivity) {
                    curationActivityCount++;
                }
            }
        }

        List<Activity> finishedActivities = new ArrayList<>();

        // Each kind loses at most one activity per resume, so a list holding five ContentActivity
        // instances drops to four.
        if (contentActivityCount >= ACTIVITY_LIMIT_COUNT) {

            finishOldestActivity(finishedActivities,
                    ContentActivity.class);
        }

        if (curationActivityCount >= ACTIVITY_LIMIT_COUNT) {

            finishOldestActivity(finishedActivities,
                    CurationActivity.class);
        }

        // Dropped from the list now, so the next count excludes them even before
        // onActivityDestroyed arrives.
        activities.removeAll(finishedActivities);


        // Sends one START record per foreground stretch. A stored record means it was already
        // sent; otherwise a thread is launched unless one is pending, and if the launch throws,
        // the flag is reset so a later resume retries.
        synchronized (this) {
            if (startLogModel != null) {
                return;
            }
            if (!startModelThread) {
                startModelThread = true;
                try {
                    new Thread(this::startSessionWithAdId).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    startModelThread = false;
                }

            }
        }
    }

    /**
     * Defaults to "0". The fetched id is used only when info came back and ad tracking is not
     * limited, and on any failure the START record is still built with "0".
     */
    private void startSessionWithAdId() {
        String adId = "0";
        try {
            AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                adId = adInfo.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionStartModel(adId);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

        logger.recordCrashlyticsFormat("onActivityStopped: %s", activity.getClass().getName());

        // Every stop ends a Flurry session and logs the same event, not only the last one.
        FlurryAgent.onEndSession(this);
        FlurryAgent.logEvent("Fentano");

        runningActivityCount--;

        if (runningActivityCount == 0) {

            appStatus = AppStatus.BACKGROUND;
        }

        // Entered on the stop that drops the running count to zero.
        if (appStatus == AppStatus.BACKGROUND) {

            if (activity.isFinishing()) {
                // 음악재생 중지
                MediaPlayerController.getInstance(getApplicationContext(), null)
                        .stopBgmPlay(null, null);
            } else {
                // 재생 중지 ( 화면이동 )
                MediaPlayerController.getInstance(getApplicationContext(), null)
                        .pausePlayer();
            }

            // Google Analytics App 종료기록
            gaService.sendEventAppOut2GA();

            // App 종료 로그
            LogModel logModel = new LogModel(getApplicationContext());
            // The END record carries only category, type and time, unlike the START record.
            logModel.setCategoryType("SESSION");
            logModel.setEventType("END");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            // Clearing startLogModel makes the next onActivityResumed build and send a fresh START
            // log. Clearing startModelThread keeps a thread still running from setting the field.
            synchronized (this) {
                startLogModel = null;
                startModelThread = false;
            }
            LoggingThread.getLoggingThread().addLog(logModel);

            // The send is scheduled through Utils.postDelayed with 300, after the END record has
            // been handed to the logging thread.
            Utils.postDelayed(this, new PikiCallback() {
                @Override
                public void call() {

                    LogManager.getInstance().sendLogItems();
                }

            }, 300);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        logger.recordCrashlyticsFormat("onActivityDestroyed: %s", activity.getClass().getName());

        // Matched by a substring of the full class name. Any activity whose name contains
        // LiveAnswerActivity triggers a LiveKit message dialog on the last resumed activity.
        if (activity.getClass().getName().contains("LiveAnswerActivity")) {
            LiveKit.getInstance().showMessageDialog(topActivity);
        }

        // This does nothing for activities already removed by resume trimming or by
        // exitApplication.
        if (activities.contains(activity)) {

            activities.remove(activity);
        }
    }

    /**
     * BACKGROUND once the last started activity stops. RETURNED_TO_FOREGROUND when a start brings
     * the count to 1, and FOREGROUND when a start leaves more than one running.
     */
    public enum AppStatus {
        BACKGROUND, RETURNED_TO_FOREGROUND, FOREGROUND
    }

    // 지정한 클래스 중 가장 오래된 액티비티 하나를 종료
    private void finishOldestActivity(List<Activity> finishedActivities, Class... classes) {

        // Scans in creation order and stops at the first activity matching any given class. It
        // finishes that activity and records it in finishedActivities for the caller to remove;
        // with no match, nothing changes.
        for (Activity activity : activities) {

            for (Class clazz : classes) {

                if (activity != null &&
                        clazz.isAssignableFrom(activity.getClass())) {

                    finishedActivities.add(activity);

                    activity.finish();

                    return;
                }
            }
        }
    }

    /**
     * 라이브 퀴즈 초기화
     */
    private void initLiveQuiz() {
        IServerUrl iServerUrl = ServerManager.getInstance().getServer();
        LiveKit.init(this);
        // The token set here is what getFentanoToken returns at startup. setFentanoToken pushes
        // later changes, and the auth provider below reads the token again on each request.
        LiveKit.getInstance()
                .setPikiToken(getFentanoToken()) // piki token
                .setUserAgent(Utils.getUserAgent()) // user agent
                .setVersion(Utils.getAppVersion(this)) // app version
                .setUUID(Setting.getUUID(this)) // uuid
                .setLiveUrl(iServerUrl.getLiveQuizUrl()) // live quiz url
                .setChatUrl(iServerUrl.getChatUrl()) // chat url
                .setChatWssUrl(iServerUrl.getChatWssUrl()) // chat wss url
                .setBaseImageUrl(iServerUrl.getDefaultBaseImageUrl()) // base image url
                .setLiveWebUrl(iServerUrl.getLiveWebUrl()) // live web url
                .debug(iServerUrl.showLog()); // debug

        // auth 정보 요청 시 piki token 전달
        LiveKit.getInstance().setQuizAuthInfoProvider(callback -> callback.getAuthInfo(getFentanoToken()));
        // 공유 링크 요청 시 공유 URL 전달
        LiveKit.getInstance().setQuizShareInfoProvider((payload, callback) -> requestShareLink(payload, callback));
        // 라이브 퀴즈 액션 타입에 따른 동작 설정
        LiveKit.getInstance().setLiveStatusObserver(new LiveKit.ILiveStatusObserver() {
            @Override
            public void onShowLiveContents(Activity activity, Long channelId) {
                // The channel id passes through its decimal string, so it has to fit in an int. A
                // larger value or a null makes Integer.valueOf throw NumberFormatException.
                DeeplinkDispatcher.getInstance().startContentActivity(activity, Integer.valueOf(String.valueOf(channelId)));
            }

            @Override
            public void onPikShopClicked(Activity activity, String url) {
                // Opens the shop for a result with request code 402; the login screen below uses
                // 100.
                ShopActivity_.intent(activity).url(url).startForResult(402);
            }

            @Override
            public void onLogin(Activity activity) {
                LoginActivity.startActivityForResult(activity, 100, true);
            }

            @Override
            public void onTokenInvalid(Fragment fragment) {
                // Casts the fragment to PikiLiveFragment. The session refresh runs on an io thread
                // and the reconnect on the main thread, and only while the fragment is still added
                // and not finishing. A failed refresh is printed and no reconnect happens.
                PikiLiveFragment liveFragment = (PikiLiveFragment) fragment;
                MainApplication.refreshSessionIfAlreadyLogin()
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            if (liveFragment != null && !liveFragment.isFinishing() && liveFragment.isAdded()) {
                                liveFragment.connectLiveQuiz();
                            }
                        }, Throwable::printStackTrace);
            }
        });
    }

    /**
     * Builds a referrer deep link for the payload and asks the server for a short URL. On success
     * the callback gets the short URL, on error it gets the long one, and both arrive on the main
     * thread.
     */
    private void requestShareLink(String payload, LiveKit.QuizShareInfoProvider.QuizShareInfoCallback callback) {
        String url = ReferrerBuilder_.getInstance_(getApplicationContext()).makeReferrerDeepLinkUrl(payload);

        RetrofitManager.getRAdapter().create(PikiServerApi.class)
                .getRealShareUrl(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (callback != null) {
                        callback.getShareLink(response.getShortUrl());
                    }
                }, e -> {
                    if (callback != null) {
                        callback.getShareLink(url);
                    }
                });
    }

    /**
     * Sets the same per-process WebView suffix as initAdmobAds, taking the name from this class's
     * pid lookup. Errors are printed and ignored.
     */
    private void initWebView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = getProcessName(this);
                logger.debug("processName" + processName);

                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up this process among the running app processes by pid, and returns null for a null
     * context or no match. This is an instance method taking a Context, separate from the static
     * Application.getProcessName used in initAdmobAds.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager manger = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manger.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }

        return null;
    }

    public static boolean isLogin() {
        return UserService.getInstance(getContext()).isLogin();
    }

    public Activity getCurrentActivity() {
        return topActivity;
    }

    /**
     * False while appStatus is still null before the first activity starts, so isNotBackground is
     * true then.
     */
    public static boolean isBackground() {
        return appStatus == AppStatus.BACKGROUND;
    }

    public static boolean isNotBackground() {
        return !isBackground();
    }

    public boolean isForeground() {
        return appStatus == AppStatus.FOREGROUND;
    }

    public boolean isReturnedToForeground() {
        return appStatus == AppStatus.RETURNED_TO_FOREGROUND;
    }

    /**
     * Returns 0 for a null or empty list, otherwise the tracked count. That count can include
     * finished activities not yet destroyed.
     */
    public int getActivityStackSize() {
        if (activities != null && !activities.isEmpty()) {
            return activities.size();
        }
        return 0;
    }

    /**
     * LiveKit is told only when the token differs from the in-memory value. The stored copy and
     * the web cookie are refreshed on every call.
     */
    public static void setFentanoToken(String token) {
        if (!fentanoToken.equals(token)) {
            LiveKit.getInstance().setPikiToken(token);
        }

        fentanoToken = token;
        Setting.addToken(getContext(), fentanoToken);
        Utils.refreshPikiWebCookie();
    }
}
