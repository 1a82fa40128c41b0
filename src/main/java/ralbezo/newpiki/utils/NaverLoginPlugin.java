package ralbezo.newpiki.utils;

import android.content.Context;

/**
 * Sign-in with a Naver account: on success the account's id goes to the snsId callback, which
 * logs the user in (session type "N"). The Naver login SDK is not part of this build, so every
 * sign-in ends as a cancelled one: the callback is not called and the user stays signed out.
 */
public class NaverLoginPlugin {

    public interface OnSnsIdCallBack {
        void onSnsId(String snsId);
    }

    private static final Logger logger = LoggerFactory.getLogger(NaverLoginPlugin.class);

    private final Context context;
    private OnSnsIdCallBack onSnsIdCallBack;

    public NaverLoginPlugin(Context context) {
        this.context = context;
    }

    public void setOnSnsIdCallBack(OnSnsIdCallBack onSnsIdCallBack) {
        this.onSnsIdCallBack = onSnsIdCallBack;
    }

    public void login() {
        logger.d("naver sign-in cancelled: no Naver login SDK");
    }

    public void logOut() {
    }
}
