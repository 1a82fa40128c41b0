// Stand-in for the Kakao SDK v1 (not served here): the session never opens here. Opening it reports a
// cancelled sign-in to the registered callbacks, as when the user backs out of the Kakao login.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static final Session currentSession = new Session();
    private final List<ISessionCallback> callbacks = new ArrayList<>();

    public static Session getCurrentSession() {
        return currentSession;
    }

    public void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return false;
    }

    public boolean isOpenable() {
        return false;
    }

    public boolean isClosed() {
        return true;
    }

    public String getAccessToken() {
        return null;
    }

    public boolean checkAndImplicitOpen() {
        return false;
    }

    /**
     * Never starts a login: registered callbacks at once get a CANCELED_OPERATION failure, where
     * the real SDK opens the Kakao login and reports its result.
     */
    public void open(AuthType authType, Activity activity) {
        notifyCancelled();
    }

    public void open(AuthType authType, Fragment fragment) {
        notifyCancelled();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void close() {
    }

    private void notifyCancelled() {
        KakaoException exception = new KakaoException(KakaoException.ErrorType.CANCELED_OPERATION, "login cancelled");
        for (ISessionCallback callback : new ArrayList<>(callbacks)) {
            callback.onSessionOpenFailed(exception);
        }
    }
}
