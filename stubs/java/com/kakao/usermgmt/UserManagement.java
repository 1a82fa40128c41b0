// Stand-in for the Kakao SDK v1 (not served here): the session is never open here, so user requests
// report a closed session and logout completes at once.
package com.kakao.usermgmt;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;

public class UserManagement {
    private static final UserManagement instance = new UserManagement();

    public static UserManagement getInstance() {
        return instance;
    }

    public void me(MeV2ResponseCallback callback) {
        callback.onSessionClosed(sessionClosed());
    }

    public void requestLogout(LogoutResponseCallback callback) {
        callback.onCompleteLogout();
    }

    public void requestUnlink(UnLinkResponseCallback callback) {
        callback.onSessionClosed(sessionClosed());
    }

    static ErrorResult sessionClosed() {
        return new ErrorResult(-401, "session is closed");
    }
}
