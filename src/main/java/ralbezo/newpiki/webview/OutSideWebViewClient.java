package ralbezo.newpiki.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import ralbezo.newpiki.R;

public class OutSideWebViewClient extends WebViewClient {

    /**
     * The WebView whose loading is stopped for Play Store links; the activity below supplies
     * strings, toasts and dialogs and starts other apps.
     */
    private OutSideWebView mWebView;
    private Activity mActivity;

    /**
     * Set through setFirstUrl; loadIntent lets an ispmobile intent take its early path only when
     * this is non-empty.
     */
    private String mFirstUrl;

    /**
     * Optional; while null, page start and finish are not reported to anyone.
     */
    private OnUrlChangedListener mUrlChangedListener;

    public OutSideWebViewClient(final OutSideWebView webView, final Activity activity) {
        this.mWebView = webView;
        this.mActivity = activity;
    }

    /**
     * Called when no app can handle an intent. When the intent names no package, one is inferred
     * from its data string by looking for the wallet, pay and ispmobile markers, in that order, so
     * a string holding several takes the first match. With a package known, a toast is shown and
     * the store page built from R.string.url_go_market plus the package name is opened; without
     * one, only the toast appears.
     */
    private void handleActivityNotFoundException(final ActivityNotFoundException e, final Intent intent) {
        String packageName = intent.getPackage();
        if (packageName == null || packageName.isEmpty()) {
            // 웹뷰 스킴으로로 연결하려 할 때 패키지 명이 꼭 필요한 건 아님
            // 스킴에 내장되어 있거나 패키지 명이 없을 경우 앱 실행되도록 하기 위해 예외처리 추가
            if (intent.getDataString() != null && intent.getDataString().contains(mActivity.getString(R.string.package_name_samsung_wallet))) {
                // 삼성 월렛
                packageName = mActivity.getString(R.string.package_name_samsung_wallet);
            } else if (intent.getDataString() != null && intent.getDataString().contains(mActivity.getString(R.string.package_name_samsung_spay))) {
                // 삼성페이
                packageName = mActivity.getString(R.string.package_name_samsung_spay);
            } else if (intent.getDataString() != null && intent.getDataString().contains("ispmobile")) {
                // ISP 모바일 결제 추가
                packageName = mActivity.getString(R.string.package_name_mobile_isp);
            }
        }

        try {
            if (packageName != null && !packageName.equals("")) {
                Toast.makeText(mActivity, mActivity.getString(R.string.msg_not_supported_url), Toast.LENGTH_LONG).show();
                Intent goMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mActivity.getString(R.string.url_go_market) + packageName));
                mActivity.startActivity(goMarketIntent);
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.msg_not_supported_url), Toast.LENGTH_LONG).show();
            }

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mActivity, mActivity.getString(R.string.msg_not_supported_url), Toast.LENGTH_LONG).show();
        }
    }

    public String getFirstUrl() {
        return mFirstUrl;
    }

    /**
     * Turns an intent: URI into an Intent. Adding CATEGORY_BROWSABLE and clearing the component
     * and selector means the intent can only resolve to activities that accept browsable intents,
     * never to a component named inside the URI.
     */
    private static Intent parseWebIntent(final String url) throws URISyntaxException {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Starts the intent in another app and always returns true, so callers treat the URL as
     * consumed. An ispmobile intent returns early only when the activity is live, the view is
     * shown, a first URL is set and WebViewUtils.isDefaultSettingEnable returns false for it;
     * otherwise it falls through to the same startActivity call below.
     */
    public boolean loadIntent(final Intent intent, final WebView view) {
        try {
            // ISP 모바일 결제
            if ("ispmobile".equals(intent.getScheme())) {
                if (!mActivity.isFinishing() && view.isShown()
                        && !TextUtils.isEmpty(getFirstUrl()) && !WebViewUtils.isDefaultSettingEnable(mActivity, getFirstUrl())) {
                    mActivity.startActivity(intent);
                    return true;
                }
            }
            mActivity.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            if (!TextUtils.isEmpty(fallbackUrl) && !shouldOverrideUrlLoading(view, fallbackUrl)
                    && ("http".equalsIgnoreCase(Uri.parse(fallbackUrl).getScheme())
                    || "https".equalsIgnoreCase(Uri.parse(fallbackUrl).getScheme()))) {
                view.loadUrl(fallbackUrl);
            } else {
                handleActivityNotFoundException(e, intent);
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Always resends POST data on reload without asking the user.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        resend.sendToTarget();
    }

    /**
     * Any Exception or Error thrown by the default handling is swallowed, so resource loading
     * cannot crash the app.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        try {
            super.onLoadResource(view, url);
        } catch (Exception | Error ex) {
        }
    }

    /**
     * Reports the finished URL only after the default handling has run.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (mUrlChangedListener != null) {
            mUrlChangedListener.urlChangeFinished(url);
        }
    }

    /**
     * Market links and play.google.com pages are handed to an external app, after which
     * onBackPressed leaves this screen. If no app can take them, a toast is shown; either way the
     * page start is not reported.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // 마켓 링크는 외부 앱으로 연다
        if (!TextUtils.isEmpty(url) && url.startsWith("market://")) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(i);
                mActivity.onBackPressed();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mActivity, mActivity.getString(R.string.msg_not_supported_url), Toast.LENGTH_LONG).show();
            }
            return;
        }

        // java.net.URL throws MalformedURLException for schemes it does not know; this is ignored,
        // so such URLs continue to the checks below.
        try {
            URL webUrl = new URL(url);

            if ("play.google.com".equals(webUrl.getHost())) {
                try {
                    mWebView.stopLoading();

                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.startActivity(marketIntent);
                    mActivity.onBackPressed();
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.msg_not_supported_url), Toast.LENGTH_LONG).show();
                    return;
                }

            }
        } catch (MalformedURLException e) {
        }


        // A view with no id returns here, so neither the listener nor the default onPageStarted is
        // called for it.
        if (view.getId() == View.NO_ID) {
            if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("javascript:") &&
                    "about:blank".equals(url)) {

            }
            return;
        }

        if (mUrlChangedListener != null) {
            mUrlChangedListener.urlChanged(url);
        }

        super.onPageStarted(view, url, favicon);
    }

    /**
     * When the WebView cannot load a scheme itself, the failing URL is retried as an intent so
     * another app can open it; URLs that do not parse as an intent URI are dropped silently.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME && !TextUtils.isEmpty(failingUrl)) {
            try {
                Intent intent = parseWebIntent(failingUrl);
                loadIntent(intent, view);
            } catch (URISyntaxException intentUriException) {
            }
        }
    }

    /**
     * Errors from the default auth handling are swallowed, as in onLoadResource.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
        try {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        } catch (Exception | Error ex) {
        }
    }

    /**
     * Shows a dialog naming the primary certificate problem; unknown error types get only the
     * closing line. OK, Cancel and dismissing all call handler.cancel(), and a finishing activity
     * cancels without a dialog, so a page with an SSL error is never loaded.
     */
    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        int errorType = error.getPrimaryError();
        String message = "";
        switch (errorType) {
            case SslError.SSL_EXPIRED:
                message = "인증서가 만료되었습니다.\n";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "인증서 아이디가 올바르지 않습니다.\n";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "검증되지 않은 인증서입니다.\n";
                break;
            case SslError.SSL_UNTRUSTED:
                message = "신뢰하지 않은 인증서입니다.\n";
                break;
        }
        message += "안전하지 않은 연결이므로 페이지를 열 수 없습니다.";
        builder.setTitle("SSL 인증서 오류");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                handler.cancel();
            }
        });
        if (mActivity != null && !mActivity.isFinishing()) {
            builder.show();
        } else {
            handler.cancel();
        }
    }

    public void setFirstUrl(String firstUrl) {
        mFirstUrl = firstUrl;
    }

    public void setUrlChangedListener(OnUrlChangedListener listener) {
        mUrlChangedListener = listener;
    }

    /**
     * Web and javascript: URLs and null go to the default handling, which returns false so the
     * WebView loads them itself. about:blank is consumed without loading, and any other scheme is
     * launched as an intent. A URI that fails to parse is still consumed, so the WebView never
     * tries to load it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (url == null || url.startsWith("http:") || url.startsWith("https:") || url.startsWith("javascript:")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if ("about:blank".equals(url)) {
            return true;
        }
        final Intent intent;
        try {
            intent = parseWebIntent(url);
            return loadIntent(intent, view);
        } catch (final URISyntaxException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same routing as the String overload, for API 24 and up, where the request carries the URL as
     * a Uri.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        final String url = request.getUrl().toString();
        if (url == null || url.startsWith("http:") || url.startsWith("https:") || url.startsWith("javascript:")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if ("about:blank".equals(url)) {
            return true;
        }
        final Intent intent;
        try {
            intent = parseWebIntent(url);
            return loadIntent(intent, view);
        } catch (final URISyntaxException e) {
            e.printStackTrace();
        }
        return true;
    }
}
