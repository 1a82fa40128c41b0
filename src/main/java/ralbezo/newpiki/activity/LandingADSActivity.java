/*
 * Shows a web page full screen under a top bar, loading whatever is in the public url field into a
 * CustomWebView. afterViews drives setup in a fixed order: it finds the views, registers listeners
 * and then starts loading. Page-load callbacks put the page host in the subtitle and brighten or
 * dim the prev/next icons depending on whether the web view can go forward or back; title
 * callbacks fill the title text. A top-right overflow dialog offers reload, copy link and open
 * externally, all using the enclosing activity's url and webView. Pause, resume, stop, destroy,
 * key presses and activity results are forwarded to the web view.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.webview.CustomWebView;

public class LandingADSActivity extends BaseActivity {

    /**
     * Intent extra key under which startActivity stores the page address.
     */
    public static final String KEY_EXTRA_URL = "url";

    /**
     * Address to load; loadingContents does nothing while it is null, and the overflow dialog
     * copies or opens this value rather than the web view's current page.
     */
    public String url;

    private ImageView closeButton;
    private ImageView menuButton;
    private ImageView prevIcon;
    private ImageView nextIcon;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private RelativeLayout topBarView;
    private CustomWebView webView;
    /**
     * Application context, set at the start of afterViews; initViews needs it for text sizing, so
     * it must be assigned first.
     */
    private Context context;

    /**
     * Popup menu anchored top-right; it reaches the outer activity's webView and url directly.
     */
    public class OverflowDialog extends Dialog {

        public LinearLayout parentLayout;

        public TextView refreshTitle;
        public TextView linkCopyTitle;
        public TextView openTitle;

        public OverflowDialog(Context context) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
        }

        /**
         * Compares the touch point with the decor view's hit rectangle and dismisses on any touch
         * outside it; the event is still passed on to the dialog.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            Rect dialogBounds = new Rect();
            getWindow().getDecorView().getHitRect(dialogBounds);
            if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
            return super.dispatchTouchEvent(event);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // API levels above 10 size the window to its content; older ones fill the parent.
            // Either way, gravity pins it to the top-right corner.
            if(Build.VERSION.SDK_INT > 10){
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }else{
                layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
                layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
            }
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            getWindow().setAttributes(layoutParams);
            // The layout must be set before initializeView, because findViewById returns null
            // until it is.
            setContentView(R.layout.widget_landing_overflow);

            initializeView();
            initializeBindEvent();
        }

        public void initializeView() {
            parentLayout = (LinearLayout)findViewById(R.id.overflow_layout);
            refreshTitle = (TextView)findViewById(R.id.overflow_refresh_title);
            linkCopyTitle = (TextView)findViewById(R.id.overflow_link_copy_title);
            openTitle = (TextView)findViewById(R.id.overflow_open_title);
        }

        public void initializeBindEvent() {
            refreshTitle.setOnClickListener(v -> onRefreshClicked(v));
            linkCopyTitle.setOnClickListener(v -> onLinkCopyClicked(v));
            openTitle.setOnClickListener(v-> onOpenClicked(v));
        }

        private void onRefreshClicked(View v) {
            if(webView != null)
                webView.reload();
            dismiss();
        }

        /**
         * Before Honeycomb only the older android.text ClipboardManager exists, so that path uses
         * setText; newer levels store a labelled plain-text ClipData. Both paths then show a toast
         * and close the dialog.
         */
        private void onLinkCopyClicked(View v) {
            String link = url;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(link);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", link);
                clipboard.setPrimaryClip(clip);
            }
            PikiToast.show(R.string.SHARE_LINK_COPY);
            dismiss();
        }

        /**
         * startActivity here is the enclosing activity's; the dialog stays open after the external
         * viewer is launched.
         */
        private void onOpenClicked(View v) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    private void onCloseClicked(View view) {
        destroyView();
    }

    private void onMenuClicked(View view) {
        // A new dialog is built on every tap, so its views are bound again each time.
        OverflowDialog overflowDialog = new OverflowDialog(this);
        overflowDialog.show();
    }

    private void onPrevClicked(View view) {
        if(webView != null)
            webView.prev();
    }

    private void onNextClicked(View view) {
        if(webView != null)
            webView.next();
    }

    /**
     * Order matters: context before initViews for sizing, views before bindEvent so listeners have
     * targets, and listeners before loadingContents so the first page-load callback is not missed.
     */
    public void afterViews() {
        context = getApplicationContext();
        initViews();
        bindEvent();

        loadingContents();
    }

    private void initViews() {
        topBarView = (RelativeLayout)findViewById(R.id.landing_top_bar);
        closeButton = (ImageView)findViewById(R.id.closeButton);
        prevIcon = (ImageView)findViewById(R.id.landing_prev_button);
        nextIcon = (ImageView)findViewById(R.id.landing_next_button);
        titleTextView = (TextView)findViewById(R.id.textview_title);
        subtitleTextView = (TextView)findViewById(R.id.textview_subtitle);
        menuButton = (ImageView)findViewById(R.id.landing_menu_button);
        webView = (CustomWebView)findViewById(R.id.activity_landing_custom_webview);

        // Both arrows start dimmed to 0.3 until the first page load reports the web view's
        // history.
        prevIcon.setAlpha(0.3f);
        nextIcon.setAlpha(0.3f);

        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculateFixedPx720(28, context));
        subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculateFixedPx720(22, context));
    }

    private void onLandingFinished(){
        destroyView();
    }

    /**
     * With a null url nothing is loaded and no finish callback is set. Otherwise the web view is
     * prepared as "LANDING" before loading, and when it signals finish the activity closes.
     */
    private void loadingContents(){
        if (url != null) {
            webView.createLandingView("LANDING");
            webView.startLoadingUrl(url);
            webView.setOnFinishView(()->{
                onLandingFinished();
            });
        }
    }

    public void bindEvent() {
        closeButton.setOnClickListener(v-> onCloseClicked(v));
        menuButton.setOnClickListener(v-> onMenuClicked(v));
        prevIcon.setOnClickListener(v-> onPrevClicked(v));
        nextIcon.setOnClickListener(v-> onNextClicked(v));
        webView.setOnPageLoadFinished(new CustomWebView.OnPageLoadFinished() {
            @Override
            public void onPageLoadFinished(WebView view, String url) {
                // A null view skips all updates. A malformed URL leaves host as the empty string,
                // so the subtitle is blanked rather than keeping the previous host.
                if(null != view) {
                    String host = "";
                    try {
                        URL u = new URL(url);
                        host = u.getHost();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    subtitleTextView.setText(host);
                    // Each arrow is fully opaque when that direction is available and 0.3
                    // otherwise. For example, after following one link, back is possible and
                    // forward is not, so prev shows at 1 and next at 0.3.
                    if(null != nextIcon && null != prevIcon) {
                    	if(view.canGoForward())
                    		nextIcon.setAlpha(1f);
                    	else
                    		nextIcon.setAlpha(0.3f);
                    	if(view.canGoBack())
                    		prevIcon.setAlpha(1f);
                    	else
                    		prevIcon.setAlpha(0.3f);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if(null != titleTextView)
                    titleTextView.setText(title);
            }
        });
    }

    /**
     * Launches this activity with url stored under KEY_EXTRA_URL.
     */
    public static void startActivity(Activity activity, String title, String url) {

        Intent intent = new Intent(activity, LandingADSActivity.class);

        intent.putExtra(KEY_EXTRA_URL, url);

        activity.startActivity(intent);
    }

    public void destroyView() {
        finish();
    }

    /**
     * Results are forwarded after super so the web view can finish any request it started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(webView != null)
            webView.callDataResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        webView.destroyView();
        super.onDestroy();
    }

    /**
     * While the web view exists, its answer is returned for every key and super is never
     * consulted.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(webView != null){
            return webView.onKeyDown(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the web view with true before super.onPause; onResume passes false to undo it.
     */
    @Override
    public void onPause() {
        if(webView != null)
            webView.toggleWebViewStatus(true);

        super.onPause();
    }

    @Override
    public void onResume() {
        if(webView != null)
            webView.toggleWebViewStatus(false);
        super.onResume();
        // Runs after super.onResume so the web view has already been resumed when the reload
        // happens.
        refreshOrderProcessPage();
    }

    /**
     * Reloads only when the current page URL contains "good/order_process", so such a page is
     * fetched again each time the activity returns to the foreground. A missing web view or URL
     * leaves the page untouched.
     */
    private void refreshOrderProcessPage() {
        if(webView == null || webView.getWebView() == null) return;

        String URL = webView.getWebView().getUrl();
        if(URL == null) return;
        if(URL.contains("good/order_process"))
            webView.reload();
    }

    /**
     * Stops any in-flight load before the activity leaves the screen.
     */
    @Override
    public void onStop() {
        if(webView != null)
            webView.stopLoading();
        super.onStop();
    }
}
