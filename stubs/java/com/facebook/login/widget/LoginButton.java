// Stand-in for the Facebook SDK (not used here): a plain button; a click reports a cancelled login to
// the callback registered through it.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    public void setFragment(Fragment fragment) {
    }

    @Override
    public boolean performClick() {
        super.performClick();
        Context context = getContext();
        // Read permissions are always sent empty here, whereas the real button passes the
        // permissions set on it.
        LoginManager.getInstance().logInWithReadPermissions(context instanceof Activity ? (Activity) context : null, Collections.<String>emptyList());
        return true;
    }
}
