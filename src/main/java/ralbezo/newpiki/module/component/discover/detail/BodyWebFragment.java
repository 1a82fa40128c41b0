/*
 * Shows a snap's link page in a WebView inside a detail body, with a floating share button.
 * onCreate may build a token-bearing URL for the service's own domain; onViewCreated then wires
 * the share click and the WebView clients and starts the load. The select, open and resume hooks
 * resume the WebView and reload only when the last page never finished loading. Scrolling down
 * slides the header arrow up and the share button off screen, and scrolling up brings both back.
 * The share sheet sends the plain link to an app chosen by package name.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding.view.RxView;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.LinkObject;
import com.kakao.message.template.TextTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.module.common.widget.ObservableWebView;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.share.KakaoStoryLink;
import ralbezo.newpiki.utils.share.ShareManager;
import ralbezo.newpiki.view.share.AppShareBottomSheetDialog;
import ralbezo.newpiki.view.share.ShareCallbacks;
import ralbezo.newpiki.view.share.ShareRecyclerViewAdapter;
import ralbezo.newpiki.view.webview.CustomWebViewClient;

public class BodyWebFragment extends BodyFragment {

    private static final String TAG = BodyWebFragment.class.getSimpleName();
    /**
     * isPikiDomainUrl compares link hosts with this name, matching both the name itself and any
     * subdomain of it.
     */
    private static final String PIKI_DOMAIN = "newsfeed.example";

    @BindView(R.id.webview) public ObservableWebView mWebView;
    @BindView(R.id.webview_loading_progress) public ProgressBar mWebViewProgress;
    @BindView(R.id.share) public FloatingActionButton mShareBtn;

    /**
     * Each animation flag is true only while its AnimatorSet runs, so repeated scroll events in
     * one direction don't stack new animations.
     */
    public boolean mIsAnimatingHide;
    public boolean mIsAnimatingShow;
    /**
     * True from onPageFinished until the next onPageStarted. The open, select and resume hooks
     * reload the page while it is false, and onDestroy clears it.
     */
    public boolean mIsLoaded;
    /**
     * The link with the token query appended. It stays null when the link is off-domain or no
     * token exists, and then getLinkUrl falls back to the snap's own link.
     */
    public String mQueryParamsUrl;
    /**
     * A spare WebView that receives every user-started new window; onCreateWindow sets it up.
     */
    private WebView mPopupWebView;

    /**
     * Puts the snap into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static BodyWebFragment newInstance(SnapModel snap) {
        Bundle args = new Bundle();
        BodyWebFragment fragment = new BodyWebFragment();
        args.putParcelable("key_extra_data", snap);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_extend_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initShare();
        initWebView();
        // onCreate runs before onViewCreated, so getLinkUrl() already includes any token URL built
        // by makeAddQueryParamsUrl.
        mWebView.loadUrl(getLinkUrl());
    }

    @Override
    public void onDeselect() {
        super.onDeselect();
        // The WebView is paused on deselect, close and pause-currently, and resumed on select,
        // open and resume-currently, so only the page being shown keeps its WebView running.
        mWebView.onPause();
    }

    @Override
    public boolean isDeselectWhenNotOpen() {
        return true;
    }

    @Override
    public void onPauseCurrently() {
        super.onPauseCurrently();
        mWebView.onPause();
    }

    @Override
    public void onResumeCurrently() {
        super.onResumeCurrently();
        mWebView.onResume();

        // Reloads only when the earlier load never reached onPageFinished, for example when the
        // page was left mid-load. A finished page is not reloaded and keeps its state.
        if (!mIsLoaded) {
            mWebView.loadUrl(getLinkUrl());
        }

        // Logs one landing event on every resume, open or select, so a page reopened three times
        // logs three events.
        sendGALog();
    }

    @Override
    public void onClose() {
        super.onClose();
        mWebView.onPause();
    }

    @Override
    public void onOpen() {
        super.onOpen();
        mWebView.onResume();

        if (!mIsLoaded) {
            mWebView.loadUrl(getLinkUrl());
        }

        sendGALog();
    }

    @Override
    public void onSelect() {
        super.onSelect();
        mWebView.onResume();

        if (!mIsLoaded) {
            mWebView.loadUrl(getLinkUrl());
        }

        sendGALog();
    }

    @Override
    public View getScrollableView() {
        return mWebView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsLoaded = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup WebView goes first. The main WebView is then stopped so no further client
        // callbacks arrive, emptied, and destroyed last, because a WebView must not be called
        // after destroy().
        mPopupWebView.destroy();
        mWebView.stopLoading();
        mWebView.destroyDrawingCache();
        mWebView.removeAllViews();
        mWebView.clearView();
        mWebView.clearFormData();
        mWebView.clearHistory();
        mWebView.clearMatches();
        mWebView.freeMemory();
        mWebView.clearCache(true);
        mWebView.destroy();
    }

    /**
     * Opens the link in an outside app. When none is found, a toast says so while the page is
     * visible.
     */
    private void openOutside(String url) {
        try {
            // Uri.parse does not reject malformed text, so the only failure handled here is the
            // lack of an activity for ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            if (isUserVisible()) {
                PikiToast.show(R.string.not_found_open_app);
            }
        }
    }

    private void initWebView() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);
        // Keeps mIsLoaded and the progress bar in step with each page load, and sends rtsp and tel
        // links out of the WebView.
        mWebView.setWebViewClient(new CustomWebViewClient(getActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                mIsLoaded = true;
                mWebViewProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mIsLoaded = false;
                mWebViewProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // These two schemes go to openOutside, and returning true stops the WebView from
                // loading them. A link written tel:123, without slashes, does not match the prefix
                // and falls through to the base client.
                if (url.startsWith("rtsp://") || url.startsWith("tel://")) {
                    openOutside(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            // From API 24 the request-based overload is the one called. Both overloads apply the
            // same prefix test, so behavior is the same at every platform level.
            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith("rtsp://") || url.startsWith("tel://")) {
                    openOutside(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, request);
            }
        });
        // One spare WebView, created beside the chrome client, is handed out for every
        // user-started new window. Its client returns true for each URL, so it loads nothing
        // itself.
        mPopupWebView = new WebView(getContext());
        // Routes new-window requests and passes load progress to the progress bar.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(final WebView view, boolean dialog, boolean userGesture, final Message resultMsg) {
                // Without a user gesture the method returns false, which refuses the window, so
                // script-opened popups are dropped.
                if (userGesture) {
                    // Links opened in a new window are handed to an external app
                    mPopupWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView views, String newUrl) {
                            openOutside(newUrl);
                            return true;
                        }

                        @TargetApi(24)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
                            openOutside(request.getUrl().toString());
                            return true;
                        }
                    });

                    // Sending the message hands the new-window request to mPopupWebView, whose client
                    // then gets the URL and passes it to an external viewer.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(mPopupWebView);
                    resultMsg.sendToTarget();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress from 0 to 100 goes straight to the bar, and onPageFinished hides the
                // bar.
                mWebViewProgress.setProgress(newProgress);
            }
        });

        setWebViewSettings();
        // Only vertical movement matters, because handleScrollDelta ignores l and oldl.
        mWebView.setOnScrollChangedCallback((l, t, oldl, oldt) -> {
            handleScrollDelta(l, t, oldl, oldt);
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        // With JavaScript on and setSupportMultipleWindows(true), both window.open and
        // target=_blank links reach onCreateWindow instead of loading in place.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content mode exists only from API 21, hence the check. Compatibility mode lets
            // an https page load some http resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(false);
        // The app suffix is appended after a space, so the platform's default agent string stays
        // intact at the front.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + Utils.getSuffixWebUserAgentString(getContext()));
    }

    private void handleScrollDelta(int l, int t, int oldl, int oldt) {
        // Example: scrolling from t=100 to t=140 gives diff 40, which hides the arrow and button;
        // going from 140 to 120 gives -20, which shows them; a diff of 0 does nothing.
        final int diff = t - oldt;
        if (diff > 0) {
            hideArrowAndFab();
        } else if (diff < 0) {
            showArrowAndFab();
        }
    }

    private void hideArrowAndFab() {
        if (mIsAnimatingHide) {
            return;
        }
        mIsAnimatingHide = true;

        final AnimatorSet animatorSet = new AnimatorSet();
        final Animator transUpAnimator = mBodyArrowAnimator.getTranslationUpAnimator(mHeaderContainer);
        // The share button moves down by its own height plus 16dp. For example, a 56px button at
        // 3x density moves 56 + 48 = 104px, which takes it past the bottom edge.
        final ObjectAnimator transDownAnimator = ObjectAnimator.ofFloat(mShareBtn, View.TRANSLATION_Y, mShareBtn.getHeight() + DisplayUtil.dpToPx(getContext(), 16.0F));

        animatorSet.playTogether(transUpAnimator, transDownAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This flag is cleared only when its set ends. The show flag is separate, so a
                // show can start while a hide is still running.
                mIsAnimatingHide = false;
            }
        });

        animatorSet.start();
    }

    private void showArrowAndFab() {
        if (mIsAnimatingShow) {
            return;
        }
        mIsAnimatingShow = true;

        final AnimatorSet animatorSet = new AnimatorSet();
        final Animator transDownAnimator = mBodyArrowAnimator.getTranslationDownAnimator(mHeaderContainer);
        // A target of 0f returns the button to its laid-out position.
        final ObjectAnimator transUpAnimator = ObjectAnimator.ofFloat(mShareBtn, View.TRANSLATION_Y, 0f);

        animatorSet.playTogether(transDownAnimator, transUpAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimatingShow = false;
            }
        });

        animatorSet.start();
    }

    private void initShare() {
        // throttleFirst passes the first click in each one-second window and drops the rest, so
        // two taps 300ms apart open one sheet.
        RxView.clicks(mShareBtn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onShareClicked, Throwable::printStackTrace);
    }

    private void onShareClicked(Void aVoid) {
        share();
    }

    // Appends the login token to links on the service's own domain
    private void makeAddQueryParamsUrl() {
        String url = mSnap.getLinkUrl();
        if (isPikiDomainUrl(url)) {
            String token = MainApplication.getFentanoToken();
            if (!TextUtils.isEmpty(token)) {
                String queryParams = "token=" + token + "&deviceType=ANDROID";
                if (url.contains("?")) {
                    url = url + "&" + queryParams;
                } else {
                    url = url + "?" + queryParams;
                }
                mQueryParamsUrl = url;
            }
        }
    }

    private static boolean isPikiDomainUrl(String url) {
        // A link with no host, such as a relative path, counts as off-domain.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Locale.ROOT keeps locale-specific case rules out, so "M.NEWSFEED.example" matches. The
        // "." prefix means "m.newsfeed.example" matches but "xnewsfeed.example" does not.
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(PIKI_DOMAIN) || host.endsWith("." + PIKI_DOMAIN);
    }

    private String getLinkUrl() {
        // Prefers the token URL when one was built.
        return TextUtils.isEmpty(mQueryParamsUrl) ? mSnap.getLinkUrl() : mQueryParamsUrl;
    }

    private void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_today_landing_web");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before the view exists, so the first load in onViewCreated already uses it.
        makeAddQueryParamsUrl();
    }

    private void share() {
        // The sheet lists the apps that ShareManager returns. Every share path below uses
        // mSnap.getLinkUrl(), so the appended token query is never shared.
        AppShareBottomSheetDialog.Builder builder = new AppShareBottomSheetDialog.Builder(getContext());
        builder.setContainMyBox(false);
        ShareRecyclerViewAdapter adapter = new ShareRecyclerViewAdapter(ShareManager.init(getContext()).getShareApps());
        builder.setShareRecyclerViewAdapter(adapter);
        builder.setShareItemClicked(new ShareCallbacks() {
            @Override
            public void onShareExternalApp(AppInfo appInfo) {
                // Four package names get their own handlers, and any other app gets a plain
                // ACTION_SEND.
                switch (appInfo.getPackageName()) {
                    case "com.kakao.story":
                        shareKakaoLink();
                        break;
                    case "com.kakao.talk":
                        shareKakaoTalk();
                        break;
                    case "jp.naver.line.android":
                        shareLine();
                        break;
                    case "com.facebook.katana":
                        shareFacebook();
                        break;
                    default:
                        shareSimpleText(appInfo);
                        break;
                }
            }

            private void shareKakaoLink() {
                KakaoStoryLink kakaoStoryLink = KakaoStoryLink.getLink(getContext());

                // When the story app's intent is not available, only a toast is shown.
                if (kakaoStoryLink.isAvailableIntent()) {
                    kakaoStoryLink.openKakaoLink(getActivity(),
                            mSnap.getLinkUrl(),
                            getContext().getPackageName(),
                            Utils.getAppVersion(getContext()),
                            "Newsfeed",
                            "UTF-8",
                            null);
                } else {
                    PikiToast.show(R.string.kakaostory_not_installed);
                }
            }

            private void shareKakaoTalk() {
                try {
                    // The message text is the link itself, with an empty default link object and a
                    // one-space button title.
                    TextTemplate params = TextTemplate.newBuilder(
                            mSnap.getLinkUrl(), LinkObject.newBuilder().build())
                            .setButtonTitle(" ")
                            .build();

                    KakaoLinkService.getInstance().sendDefault(getContext(), params, new ResponseCallback<KakaoLinkResponse>() {
                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            // Any failure the SDK reports shows the not-installed message, while
                            // exceptions thrown during building or sending are only printed.
                            PikiToast.show(R.string.kakaotalk_not_installed);
                        }

                        @Override
                        public void onSuccess(KakaoLinkResponse result) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void shareLine() {
                // The link is encoded and appended to LINE's text URL.
                final Intent lineExpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" + Uri.encode(mSnap.getLinkUrl())));
                try {
                    startActivity(lineExpIntent);
                } catch (ActivityNotFoundException e) {
                    PikiToast.show(R.string.naverline_not_installed);
                }
            }

            private void shareFacebook() {
                ShareDialog shareDialog = new ShareDialog(getActivity());
                // The share dialog gets only the link as its content.
                ShareLinkContent fShareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(mSnap.getLinkUrl())).build();
                shareDialog.show(fShareContent);
            }

            private void shareSimpleText(AppInfo appInfo) {
                Intent sendIntent = new Intent();
                // The explicit component targets the exact activity picked in the sheet, and
                // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                sendIntent.setComponent(new ComponentName(appInfo.getPackageName(), appInfo.getLauncherName()));
                sendIntent.setAction(Intent.ACTION_SEND);
                if ("com.twitter.android".equals(appInfo.getPackageName())) {
                    // One package gets its own MIME type, and all other packages get text/plain.
                    sendIntent.setType("application/twitter");
                } else {
                    sendIntent.setType("text/plain");
                }
                sendIntent.putExtra(Intent.EXTRA_TEXT, mSnap.getLinkUrl());
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sendIntent);
            }

            @Override
            public void onSaveMyBox() {
            }

            @Override
            public void onCopyContentLink() {
                // Copies the plain link under the label "link", then confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("link", mSnap.getLinkUrl());
                clipboard.setPrimaryClip(clip);
                PikiToast.show(R.string.SHARE_LINK_COPY);
            }
        });
        builder.create().show();
    }

}
