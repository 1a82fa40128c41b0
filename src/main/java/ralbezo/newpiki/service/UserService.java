/*
 * Keeps the signed-in user in the app's preferences and in a field, and runs the login and logout
 * flows around it. getPersistUser reads the stored user lazily, setUser and updateUser write or
 * remove it, and isLogin and isSignedUser answer from it. login and loginSns run a server call on
 * a new thread and report back on the main thread. logout and logoutWithoutSession both end in
 * deleteLocalDataForLogout, which clears the stored user together with saved credentials, tokens
 * and cookies.
 */
package ralbezo.newpiki.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.NonMember;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

/**
 * The signed-in user: kept in preferences so it outlives the process, with login and logout.
 * One instance per process (UserService_.getInstance_).
 */
public class UserService {

    private static final String KEY_USER = "user";
    private static final String KEY_NON_MEMBER = "nonMember";

    private final Logger logger = LoggerFactory.getLogger(UserService.class);

    /**
     * Filled in by UserService_ when the shared instance is built; getPreferences and the Setting
     * calls in deleteLocalDataForLogout need it.
     */
    protected Context context;

    private User user;

    /**
     * Only held in memory, never written to preferences, so it is false again in a new process.
     */
    private boolean changedUserData;

    /**
     * Bound to the main looper, so every AsyncCallback method runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UserService getInstance(Context context) {
        return UserService_.getInstance_(context);
    }

    private SimplePreferences getPreferences() {
        return new SimplePreferences(context, UserService.class);
    }

    public User getPersistUser() {
        // Only a found user is cached; while nothing is stored, each call reads the preferences
        // again.
        if (user == null) {
            user = getPreferences().getObject(KEY_USER, User.class);
        }
        return user;
    }

    public User getUser() {
        return getPersistUser();
    }

    public synchronized void setUser(User user) {
        this.user = user;
        SimplePreferences preferences = getPreferences();
        // Removing the key makes later getPersistUser calls return null, so isLogin turns false.
        if (user == null) {
            preferences.remove(KEY_USER);
        } else {
            // the user's own members: the profile editor hands in a ModifyUser, which also holds its screen's event bus
            preferences.putString(KEY_USER, new Gson().toJson(user, User.class), true);
        }
        preferences.commit();
    }

    /**
     * Keeps the session token of the stored user when the new data has none.
     */
    public void updateUser(User user) {
        User persistUser = getPersistUser();
        // Example: the stored user has token T and new data arrives with a null token, so T is
        // copied over before saving; with no stored user, the new data is saved unchanged.
        if (user != null && persistUser != null && user.getAuthToken() == null) {
            user.setAuthToken(persistUser.getAuthToken());
        }
        setUser(user);
    }

    public boolean isLogin() {
        return getPersistUser() != null;
    }

    public boolean isSignedUser(Integer uid) {
        User persistUser = getPersistUser();
        // Integer values are compared with equals, not by identity; a null uid or no stored user
        // gives false.
        return persistUser != null && uid != null && uid.equals(persistUser.getUid());
    }

    public boolean isSignedUser(User user) {
        return user != null && isSignedUser(user.getUid());
    }

    public boolean isChangedUserData() {
        return changedUserData;
    }

    public void setChangedUserData(boolean changedUserData) {
        this.changedUserData = changedUserData;
    }

    public void putNonMember(Context context, NonMember nonMember) {
        SimplePreferences preferences = new SimplePreferences(context, UserService.class);
        preferences.putObject(KEY_NON_MEMBER, nonMember, true);
        preferences.commit();
    }

    public void login(final String email, final String hash, final AsyncCallback<User> callback) {
        runAsync(() -> ServiceHelper.login(email, hash), callback);
    }

    public void loginSns(final String snsType, final String snsId, final AsyncCallback<User> callback) {
        runAsync(() -> ServiceHelper.loginSns(snsType, snsId), callback);
    }

    private interface LoginCall {
        User call();
    }

    private void runAsync(final LoginCall call, final AsyncCallback<User> callback) {
        // Posted before the thread starts, so callback.start runs ahead of success or failure,
        // which are queued later on the same handler.
        handler.post(callback::start);
        new Thread(() -> {
            try {
                final User result = call.call();
                handler.post(() -> callback.success(result));
            } catch (final RetrofitError e) {
                // A RetrofitError is unwrapped to its cause, such as a network exception, when it
                // has one, so the callback sees the underlying failure.
                final Throwable cause = e.getCause() != null ? e.getCause() : e;
                handler.post(() -> callback.failure(cause));
            } catch (final Exception e) {
                handler.post(() -> callback.failure(e));
            }
        }, "UserService-login").start();
    }

    /**
     * Ends the session on the server (DELETE /sessions) and drops it here.
     */
    public void logout() {
        // The server request is only sent while a user is stored, and it is started before the
        // local data below is cleared; its answer is not waited for, and a failure is only logged.
        if (isLogin()) {
            RetrofitManager.getRestAdapter().create(PikiServerApi.class).logout(new Callback<Success>() {
                @Override
                public void success(Success success, Response response) {
                }

                @Override
                public void failure(RetrofitError error) {
                    logger.e("logout: %s", error.getMessage());
                }
            });
        }
        deleteLocalDataForLogout();
    }

    public void logoutWithoutSession() {
        deleteLocalDataForLogout();
    }

    /**
     * Signs out of the SNS SDKs so the next SNS login asks again.
     */
    public void snsLogout() {
        try {
            // Any exception from the SDK is logged, not thrown.
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            logger.e("snsLogout: %s", String.valueOf(e));
        }
    }

    public void deleteLocalDataForLogout() {
        setUser(null);
        Setting.setEmail(context, null);
        Setting.setHash(context, null);
        Setting.setSessionType(context, null);
        Setting.setSnsId(context, null);
        // The token is overwritten with an empty string, not null, as are the two static fields
        // below.
        Setting.addToken(context, "");
        MainApplication.fentanoToken = "";
        MainApplication.cookieList = "";
        Utils.clearCookie();
    }
}
