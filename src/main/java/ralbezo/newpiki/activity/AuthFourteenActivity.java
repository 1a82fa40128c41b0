/*
 * Runs a web-based signup age check in a WebView loaded from the "url" intent extra, with the
 * device UUID and type=SIGNUP added as query parameters. The page calls back through
 * TeleditBridge, exposed to script as "TeleditApp". A token other than "fail" is stored on the
 * logged-in user or in Setting, and the activity finishes with RESULT_OK. A null token or "fail"
 * shows a non-cancelable dialog whose OK finishes with result code 1. Back walks the WebView
 * history first and otherwise finishes with RESULT_CANCELED.
 */
package ralbezo.newpiki.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kakao.util.helper.MethodInvoker;

import com.afollestad.materialdialogs.DialogAction;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Setting;

public class AuthFourteenActivity extends BaseActivity {
    private static final String JAVA_SCRIPT_INTERFACE_NAME = "TeleditApp";
    /**
     * Value the page passes to Result when the check failed.
     */
    private static final String AUTH_FAIL_RETURN_MSG = "fail";
    private WebView webview;
    private String url;
    private UserService userService;

    /**
     * Result code 1 differs from RESULT_OK and RESULT_CANCELED, so the caller can tell a failed
     * check from a cancelled one.
     */
    private void onFailDialogConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        setResult(1);
        finish();
    }

    private void loadAuthWebView() {
        if(webview == null) {
            webview = (WebView)findViewById(R.id.webview);
        }

        // API 11 and later call WebView.onResume directly; older versions call it by name through
        // MethodInvoker, printing any exception and carrying on.
        if(Build.VERSION.SDK_INT >= 11) {
            webview.onResume();
        } else {
            try {
                MethodInvoker.invoke(webview, "onResume", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // resumeTimers resumes JavaScript timers for all WebViews in the process, not only this
        // one.
        webview.resumeTimers();

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient());
        // Page script reaches the bridge as window.TeleditApp, and only methods marked
        // @JavascriptInterface are callable.
        webview.addJavascriptInterface(new AuthFourteenActivity.TeleditBridge(), JAVA_SCRIPT_INTERFACE_NAME);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.requestFocus(130);

        webview.loadUrl(url + "?uuid=" + Setting.getUUID(getApplicationContext()) + "&type=SIGNUP");
    }

    public final class TeleditBridge {
        public TeleditBridge() {
        }

        /**
         * Bridge methods are called on a WebView background thread rather than the UI thread,
         * which is why the failure path posts the dialog through runOnUiThread.
         */
        @JavascriptInterface
        public void Result(String authToken) {
            if (authToken != null && (authToken == null || !authToken.equals(AUTH_FAIL_RETURN_MSG))) {
                // Logged-in users get the token saved on their persisted user; otherwise it is
                // stored in Setting as the age-auth token.
                if (MainApplication.isLogin()) {
                    User user = userService.getPersistUser();
                    user.setAuthToken(authToken);
                    userService.setUser(user);
                }
                else {
                    Setting.setAgeAuthToken(getBaseContext(),authToken);
                }

                setResult(RESULT_OK);
                finish();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAgeAuthFailDialog();
                    }
                });
            }
        }

        @JavascriptInterface
        public void BestClose() {
            finish();
        }
    }

    private void showAgeAuthFailDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Not cancelable, so the OK button is the only way out and the result is always 1.
        builder.cancelable(false);
        builder.content(getResources().getString(R.string.CONTENT_AGE_AUTH_FAIL_MSG));
        builder.positiveText(R.string.COMMON_OK).onPositive(this::onFailDialogConfirmed);
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_fourteen);
        // Must be set before the page loads, since a Result call reads userService.
        userService = UserService.getInstance(this);
        url = getIntent().getStringExtra("url");

        webview = (WebView)findViewById(R.id.webview);

        loadAuthWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through pages the WebView visited; with no history left, it cancels.
            if(webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
