/*
 * Keeps the process-wide state of the live quiz module: the Application context, the logged-in
 * live user, the chat token, server URLs and host callbacks. LiveKit.init must run first, because
 * getInstance and the constructor read the static context to set up MMKV, EasyHttp and the
 * streaming environment. The host then configures the singleton through the chained setters, which
 * mostly write EasyHttp common headers or the base URL. An entry point such as playLiveOrVod first
 * makes sure a user is connected, either from the cached user info or by getting an auth string
 * from QuizAuthInfoProvider and posting it to the connect endpoint. Only then does it fetch the
 * VOD info and open LiveAnswerActivity with the channel, the user and the chat token as extras.
 */
package ralbezo.newpiki.livekit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cookie.CookieManger;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.utils.Utils;

import com.zhouyou.http.cache.converter.SerializableDiskConverter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import ralbezo.newpiki.livekit.activity.LiveAnswerActivity;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.CommonParam;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.SupportRole;
import ralbezo.newpiki.livekit.model.chat.Token;
import ralbezo.newpiki.livekit.player.LivePlayManager;
import ralbezo.newpiki.livekit.util.DialogUtils;
import ralbezo.newpiki.livekit.util.MMKVUtils;

public final class LiveKit {
    /**
     * Set only by init; the constructor and getContext depend on it being non-null.
     */
    private static Application sContext;
    private LiveUserInfo mUserInfo;
    private Token chatToken;
    /**
     * Starts empty and is replaced by setPikiToken; connectLiveQuiz does not change it and stores
     * its token on the user info instead.
     */
    private String pikiToken = "";


    private String mLiveUrl;
    private String mChatUrl;
    private String mChatWssUrl;
    private String mBaseImageUrl;
    private String mLiveWebUrl;
    private boolean mDebug;
    private boolean isInPictureInPictureMode;
    private ILiveStatusObserver iLiveStatusObserver;
    /**
     * Static, so it outlives the activity that set it; showLive clears it and showMessageDialog
     * shows it if it is non-empty.
     */
    private static String alertMessage;
    /**
     * Loaded lazily from MMKV by getSupportRole, or replaced directly by setSupportRolesList.
     */
    private List<SupportRole> supportRoles;
    private QuizAuthInfoProvider quizAuthInfoProvider;
    private QuizShareInfoProvider quizShareInfoProvider;
    /**
     * volatile so the double-checked lock in getInstance does not hand out a partly built
     * instance.
     */
    private static volatile LiveKit mLiveKit;

    /**
     * mDebug is still false here, so EasyHttp logging stays off until debug(true) is called after
     * construction.
     */
    public LiveKit() {
        initRxEasyHttp();
        StreamingEnv.init(sContext);
    }

    public void setLiveStatusObserver(ILiveStatusObserver observer) {
        iLiveStatusObserver = observer;
    }

    public static Context getContext() {
        testInitialize();
        return sContext;
    }

    public static void init(Application app) {
        sContext = app;
    }

    public void setUserInfo(LiveUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public LiveKit setBaseImageUrl(String baseImageUrl) {
        mBaseImageUrl = baseImageUrl;
        return this;
    }

    public LiveKit setUserAgent(String userAgent) {
        HttpHeaders headers = EasyHttp.getInstance().getCommonHeaders();
        headers.put("User-Agent", userAgent);
        return this;
    }

    public LiveKit setVersion(String version) {
        HttpHeaders headers = EasyHttp.getInstance().getCommonHeaders();
        headers.put("version", version);
        return this;
    }

    /**
     * A null or zero uuid leaves the header untouched, so any uuid already set stays in place.
     */
    public LiveKit setUUID(Integer uuid) {
        if (uuid != null && !uuid.equals(0)) {
            HttpHeaders headers = EasyHttp.getInstance().getCommonHeaders();
            headers.put("uuid", String.valueOf(uuid));
        }
        return this;
    }

    /**
     * Must run before any request, since every LiveConfig path, for example LIVE_CONNECT, is
     * resolved against this base URL.
     */
    public LiveKit setLiveUrl(String liveUrl) {
        this.mLiveUrl = Utils.checkNotNull(liveUrl, "liveUrl == null");
        EasyHttp.getInstance().setBaseUrl(getLiveServer());
        return this;
    }

    public LiveKit setLiveWebUrl(String liveWebUrl) {
        this.mLiveWebUrl = liveWebUrl;
        return this;
    }

    public LiveKit setChatWssUrl(String chatWssUrl) {
        this.mChatWssUrl = chatWssUrl;
        return this;
    }

    public LiveKit setChatUrl(String chatUrl) {
        this.mChatUrl = chatUrl;
        return this;
    }

    /**
     * Added to the common headers once in initRxEasyHttp, so every request carries the locale and
     * device type.
     */
    private HttpHeaders getLiveCommonHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-fentano-locale", "KR");
        headers.put("deviceType", "ANDROID");
        return headers;
    }

    /**
     * Keeps the token in three places: this field, the x-fentano-token header on later requests,
     * and the current user info if one exists.
     */
    public LiveKit setPikiToken(String pikiToken) {
        this.pikiToken = pikiToken;
        HttpHeaders headers = EasyHttp.getInstance().getCommonHeaders();
        headers.put("x-fentano-token", pikiToken);

        LiveUserInfo info = getUserInfo();
        if (info != null) {
            info.setPikiToken(pikiToken);
        }

        return this;
    }

    /**
     * MMKV is initialized here before any getSupportRole lookup. Each timeout is 30 * 1000 = 30000
     * ms and the disk cache cap is 100 * 1024 * 1024 = 104857600 bytes, though NO_CACHE is the
     * default mode.
     */
    private void initRxEasyHttp() {
        MMKV.initialize(sContext);
        EasyHttp.init(sContext);
        HttpParams params = new HttpParams();
        EasyHttp.getInstance().debug("EasyHttp", mDebug)
                .setReadTimeOut(30 * 1000)
                .setWriteTimeOut(30 * 1000)
                .setConnectTimeout(30 * 1000)
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheDiskConverter(new SerializableDiskConverter())
                .setCacheMaxSize(100 * 1024 * 1024)
                .setCacheVersion(1)
                .setCookieStore(new CookieManger(sContext))
                .addCommonHeaders(getLiveCommonHeaders())
                .addCommonParams(params);
    }

    /**
     * Updates the flag and EasyHttp logging together, since the constructor set up EasyHttp while
     * the flag was still false.
     */
    public LiveKit debug(boolean debug) {
        this.mDebug = debug;
        EasyHttp.getInstance().debug("EasyHttp", mDebug);
        return this;
    }

    /**
     * Throws ExceptionInInitializerError when init has not been called, so callers fail fast
     * instead of passing a null context on.
     */
    private static void testInitialize() {
        if (sContext == null) {
            throw new ExceptionInInitializerError("请先在全局Application中调用 LiveKit.init() 初始化！");
        }
    }

    /**
     * The outer null check avoids locking on every call; the inner one stops two threads that both
     * saw null from building two instances.
     */
    public static LiveKit getInstance() {
        testInitialize();
        if (mLiveKit == null) {
            synchronized (LiveKit.class) {
                if (mLiveKit == null) {
                    mLiveKit = new LiveKit();
                }
            }
        }
        return mLiveKit;
    }

    public LiveUserInfo getUserInfo() {
        return mUserInfo;
    }


    public String getPikiToken() {
        return pikiToken;
    }

    public void setChatToken(Token chatToken) {
        this.chatToken = chatToken;
    }

    public Token getChatToken() {
        return chatToken;
    }

    /**
     * Does nothing for a finishing activity or a null id; otherwise it ensures a connection and
     * then fetches and plays the item.
     */
    public void playLiveOrVod(Activity activity, Integer id, Consumer<Boolean> getVodList) {
        if (activity == null || activity.isFinishing() || id == null) {
            return;
        }

        checkConnectStatus(isConnect -> fetchVodInfo(activity, id, getVodList, isConnect));
    }

    /**
     * alertMessage is cleared first, so it is reset even when one of the guards below returns
     * early.
     */
    public void showLive(Activity activity, Channel channel) {

        alertMessage = null;

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // No user info means no connection has succeeded yet, and the activity would get no
        // userInfo extra.
        if (getUserInfo() == null) {
            return;
        }

        if (channel == null) {
            return;
        }

        Intent startIntent = new Intent(activity, LiveAnswerActivity.class);
        startIntent.putExtra("channel", channel);
        startIntent.putExtra("userInfo", getUserInfo());
        // The chat token extra is only added when a connection has set it, so the receiver must
        // cope with it being absent.
        if (null != chatToken) {
            startIntent.putExtra("chatToken", chatToken);
        }
        activity.startActivity(startIntent);

        // The transition call is wrapped so that a failure here does not undo the activity start
        // that already happened.
        try {
            activity.overridePendingTransition(R.anim.lq_in_from_bottom, R.anim.null_anim);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void playVod(Activity activity, Channel channel) {
        if (activity == null || activity.isFinishing() || channel == null) {
            return;
        }

        try {
            // The activity class is looked up by name at run time; if lookup or start fails, the
            // catch prints the stack trace and nothing opens.
            Intent intent = new Intent(activity, Class.forName("ralbezo.newpiki.module.component.vod.VodPlayActivity"));
            intent.putExtra("channel", channel);
            intent.putExtra("userInfo", getUserInfo());
            if (chatToken != null) {
                intent.putExtra("chatToken", chatToken);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.lq_in_from_bottom, R.anim.null_anim);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a channel on a click: a sprint with status 1 goes to showLive, and any other status
     * goes to the observer's contents callback or a toast.
     */
    public void liveClicked(Activity activity, Channel info) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (info == null) {
            return;
        }

        if (info.getSprintInfo() == null) {
            return;
        }

        // Both user ids must be non-empty before the comparison; otherwise the click is ignored.
        if (info.getSprintInfo().getStatus() == 1) {
            LiveUserInfo userInfo = getUserInfo();
            if (userInfo == null
                    || TextUtils.isEmpty(userInfo.getUserId())
                    || info.getEditorInfo() == null
                    || TextUtils.isEmpty(info.getEditorInfo().getUserId())) {
                return;
            }
            // When the editor's user id equals the current user's id, a concurrent access dialog
            // is shown first, and showLive runs from its callback.
            if (info.getEditorInfo().getUserId().equals(userInfo.getUserId())) {
                DialogUtils.showConcurrentAccessDialog(activity, accessResult -> showLive(activity, info));
            } else {
                showLive(activity, info);
            }
        } else {
            // With a contents id the host observer handles the click; without one a short toast is
            // shown.
            if (info.getSprintInfo().getContentsId() != null) {
                getLiveStatusObserver().onShowLiveContents(activity, info.getSprintInfo().getContentsId());
            } else {
                Toast.makeText(activity, "아직 시작하지 않은 라이브 입니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Callbacks the host app supplies through setLiveStatusObserver to handle login, token expiry,
     * shop clicks and content display.
     */
    public static interface ILiveStatusObserver {
        //login callback
        void onLogin(Activity activity);

        //token失效回调
        void onTokenInvalid(Fragment fragment);

        //shop callback
        void onPikShopClicked(Activity activity, String url);

        //show contents callback;
        void onShowLiveContents(Activity activity, Long contentsId);
    }


    public ILiveStatusObserver getLiveStatusObserver() {
        return iLiveStatusObserver;
    }

    public void removeCookie() {
        EasyHttp.getCookieJar().removeAll();
    }

    public boolean isDebug() {
        return mDebug;
    }

    public String getLiveServer() {
        return mLiveUrl;
    }

    public String getImageServer() {
        return mBaseImageUrl;
    }

    public String getChatServer() {
        return mChatUrl;
    }

    public String getChatWssServer() {
        return mChatWssUrl;
    }

    public String getLiveWebUrl() {
        return mLiveWebUrl;
    }

    public String getFullImageUrl(String path) {
        if (path != null && !path.startsWith("http://") && !path.startsWith("https://")) {
            String validUrl = getImageServer();
            return validUrl + path;
        }
        return String.valueOf(path);
    }


    /**
     * Runs only when isConnect is true; on false or null it returns without calling getVodList.
     */
    private void fetchVodInfo(Activity activity, Integer id, Consumer<Boolean> getVodList, Boolean isConnect) throws Exception {
        if (isConnect != null && isConnect) {
            CommonParam param = new CommonParam("Android", getPikiToken());
            LiveViewModel viewModel = new LiveViewModel(activity);
            // The id is sent as a string together with the current piki token; success goes to
            // onVodInfoReceived and an ApiException goes to onVodInfoFailed.
            viewModel.getVodInfo(id.toString(), param, channel -> onVodInfoReceived(getVodList, activity, channel), error -> onVodInfoFailed(getVodList, activity, error));
        }
    }

    /**
     * getVodList receives true before the channel is opened through showLive.
     */
    private void onVodInfoReceived(Consumer<Boolean> getVodList, Activity activity, Channel channel) throws Exception {
        if (getVodList != null) {
            Observable.just(true).subscribe(getVodList);
        }
        showLive(activity, channel);
    }

    /**
     * back is null here, so a code 25 error is ignored and only the dialog codes have an effect.
     */
    private void onVodInfoFailed(Consumer<Boolean> getVodList, Activity activity, ApiException exception) throws Exception {
        if (getVodList != null) {
            Observable.just(false).subscribe(getVodList);
        }
        handlingException(activity, exception, null);
    }

    /**
     * 初步判断是否有用户资料和chat server 的token 等信息；
     *
     * @param getData
     */
    public void checkConnectStatus(Consumer<Boolean> getData) {
        // A null consumer returns at once and no connection is attempted.
        if (getData == null) {
            return;
        }

        // Cached user info counts as connected and true is delivered synchronously; otherwise a
        // full connect is made.
        if (mUserInfo != null) {
            Observable.just(true).subscribe(getData);
        } else {
            connectLiveQuiz(getData);
        }
    }

    /**
     * Asks the host's auth provider for an auth string, then uses it as the token in the connect
     * request.
     */
    public void connectLiveQuiz(Consumer<Boolean> onNext) {
        LiveKit.getInstance().getQuizAuthInfoProvider().getQuizAuthInfoProvider(sAuth -> {
            connectWithAuthInfo(onNext, sAuth);
        });
    }

    private void connectWithAuthInfo(Consumer<Boolean> onNext, String sAuth) {
        connectLiveQuiz(sAuth, onNext);
    }

    /**
     * Posts {"deviceType":"ANDROID","token":token} to LIVE_CONNECT; onNext gets false on error and
     * true only after the user and chat token are stored.
     */
    public void connectLiveQuiz(String token, Consumer<Boolean> onNext) {

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("deviceType", "ANDROID");
        requestParams.addProperty("token", token);

        Gson gson = new Gson();
        EasyHttp.post(LiveConfig.LIVE_CONNECT)
                .upJson(gson.toJson(requestParams))
                .execute(new SimpleCallBack<LiveUserInfo>() {
                    @Override
                    public void onError(ApiException e) {
                        if (onNext != null) {
                            Observable.just(false).subscribe(onNext);
                        }
                    }

                    @Override
                    public void onSuccess(LiveUserInfo liveUserInfo) {

                        // The user info keeps the token it was connected with, and the chat token
                        // falls back to "" when the server sends none.
                        liveUserInfo.checkPhoto();
                        liveUserInfo.setPikiToken(token);
                        setUserInfo(liveUserInfo);

                        Token chatToken = new Token(liveUserInfo.getUserId(),
                                liveUserInfo.getChatToken() != null ? liveUserInfo.getChatToken() : "");
                        setChatToken(chatToken);

                        if (onNext != null) {
                            Observable.just(true).subscribe(onNext);
                        }
                    }
                });
    }

    /**
     * Picks the first role whose range contains miniPik; a maxPik of 0 is rewritten in place to
     * Integer.MAX_VALUE, meaning no upper bound. With roles [0..99] and [100..0], a value of 150
     * misses the first and matches the second once it becomes [100..MAX_VALUE].
     */
    public SupportRole getSupportRole(int miniPik) {

        if (supportRoles == null) {
            supportRoles = MMKVUtils.getInstance().getList("supportRole", SupportRole[].class);
        }

        if (supportRoles == null || supportRoles.isEmpty()) {
            // The same default role is returned when no roles are stored and when none of them
            // matches.
            return new SupportRole(0, Integer.MAX_VALUE, 5, "#747C81", "#DCE2E7", "#A2A8AD", "#FFFFFF", "#DCE2E7", "#ffffff");
        }

        for (SupportRole role : supportRoles) {
            if (role.getMaxPik() == 0) {
                role.setMaxPik(Integer.MAX_VALUE);
            }
            if (miniPik >= role.getMinPik() && miniPik <= role.getMaxPik()) {
                return role;
            }
        }

        return new SupportRole(0, Integer.MAX_VALUE, 5, "#747C81", "#DCE2E7", "#A2A8AD", "#FFFFFF", "#DCE2E7", "#ffffff");
    }


    /**
     * Passing null makes the next getSupportRole load the list from MMKV again.
     */
    public void setSupportRolesList(List<SupportRole> supportRoles) {
        this.supportRoles = supportRoles;
    }


    public boolean isInPictureInPictureMode() {
        return isInPictureInPictureMode;
    }

    public void setInPictureInPictureMode(boolean inOrOUt) {
        isInPictureInPictureMode = inOrOUt;
    }

    public void stopBackgroundPlayer(Context context) {
        LivePlayManager.stopService(context);
    }

    public void setAlertMessage(String message) {
        alertMessage = message;
    }

    /**
     * Shows nothing for a finishing activity or an empty message.
     */
    public void showMessageDialog(Activity activity) {
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(alertMessage)) {
            DialogUtils.showCommonMessageDialog(activity, alertMessage);
        }
    }


    /**
     * Maps error codes to actions: 21 shows the forbidden dialog, 22 and 27 show the concurrent
     * failure dialog, and 25 passes 25 to back when it is given; any other code is ignored.
     */
    public void handlingException(Activity activity, ApiException exception, Consumer<Integer> back) {

        if (exception == null) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        switch (exception.getCode()) {
            case 21:
                DialogUtils.showLiveForbiddenDialog(activity, exception.getMessage(), null);
                break;

            case 22:
            case 27:
                DialogUtils.showConcurrentFailDialog(activity, exception.getMessage(), null);
                break;

            case 25:
                if (back != null) {
                    Observable.just(25).subscribe(back);
                }
                break;

            default:
                break;
        }
    }

    public void setQuizAuthInfoProvider(QuizAuthInfoProvider quizAuthInfoProvider) {
        this.quizAuthInfoProvider = quizAuthInfoProvider;
    }

    public QuizAuthInfoProvider getQuizAuthInfoProvider() {
        return this.quizAuthInfoProvider;
    }

    public void setQuizShareInfoProvider(QuizShareInfoProvider quizShareInfoProvider) {
        this.quizShareInfoProvider = quizShareInfoProvider;
    }

    public QuizShareInfoProvider getQuizShareInfoProvider() {
        return this.quizShareInfoProvider;
    }


    /**
     * The host implements this to supply the auth string that connectLiveQuiz sends as its token.
     */
    public interface QuizAuthInfoProvider {

        interface QuizAuthInfoCallback {
            void getAuthInfo(String auth);
        }

        /***
         *
         * @param quizAuthInfoCallback this callback have the  auth Info
         */
        void getQuizAuthInfoProvider(QuizAuthInfoCallback quizAuthInfoCallback);
    }

    /**
     * The host implements this to return a share link for a given type through its callback.
     */
    public interface QuizShareInfoProvider {

        interface QuizShareInfoCallback {
            void getShareLink(String link);
        }

        /***
         *
         * @param quizShareInfoCallback this callback receives the share link
         */
        void getQuizShareInfoProvider(String type, QuizShareInfoCallback quizShareInfoCallback);
    }
}
