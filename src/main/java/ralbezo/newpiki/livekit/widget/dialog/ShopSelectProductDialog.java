/*
 * Opens a shop page in a WebView inside a bottom sheet sized to 85% of the screen height, and
 * exposes a JavaScript bridge named shop to it. The Builder collects the URL, optional request
 * headers, a consumer and a file-chooser callback. create() builds the web view, starts loading,
 * sizes the sheet, and last creates the bridge from the sheet behavior and the consumer.
 * Navigations the page starts are loaded in the same view, with the bridge added or removed per
 * target origin. A sheet callback turns drags on a scrolled page back to expanded.
 */
package ralbezo.newpiki.livekit.widget.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.functions.Consumer;

import java.util.Map;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.widget.PikiWebView;
import ralbezo.newpiki.livekit.widget.webview.ShopNativeJsBridge;
import ralbezo.newpiki.view.webview.BaseWebChromeClient;

public class ShopSelectProductDialog extends BottomSheetDialog {

    public final Builder mBuilder;

    public ShopSelectProductDialog(Builder builder) {
        super(builder.context, R.style.CommonBottomSheetStyle);
        this.mBuilder = builder;
    }

    public final Builder getBuilder() {
        return mBuilder;
    }

    public static class Builder {
        private Context context;

        private BottomSheetBehavior mBehavior;

        private String shopUrl;
        private Map<String, String> headers;
        private Consumer<String> consumer;
        private BaseWebChromeClient.OpenFileChooserCallBack callBack;

        public Builder(Context context) {
            this.context = context;
        }

        public ShopSelectProductDialog create() {
            ShopSelectProductDialog dialog = new ShopSelectProductDialog(this);
            View rootView = LayoutInflater.from(context).inflate(R.layout.lq_dialog_buy, null);

            shopWeb = rootView.findViewById(R.id.webView);
            ProgressBar progressBar = rootView.findViewById(R.id.lq_progressbar);
            // A screen height of 2000 px gives 1700. The same value becomes both the web view
            // height and the peek height, so the sheet opens at that size.
            final int dialogHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.85);
            shopWeb.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Hides the spinner when the first page finishes; nothing here shows it again
                    // for later navigations.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // WebView calls this for navigations the page starts, not for the loadUrl
                    // calls in create(). The bridge is attached when the target matches the shop
                    // URL's origin and removed for any other target.
                    if (isShopOrigin(url)) {
                        if (shopBridge != null) {
                            view.addJavascriptInterface(shopBridge, "shop");
                        }
                    } else {
                        view.removeJavascriptInterface("shop");
                    }
                    // Returning true after loading here keeps navigation inside this view. These
                    // loads carry no headers; headers go only with the first load in create().
                    view.loadUrl(url);
                    return true;
                }
            });
            shopWeb.setOpenFileChooserCallBack(callBack);
            if (headers != null) {
                shopWeb.loadUrl(shopUrl, headers);
            } else {
                shopWeb.loadUrl(shopUrl);
            }
            dialog.setContentView(rootView);
            // The cast requires the web view's layout params to be RelativeLayout params, or it
            // throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopWeb.getLayoutParams();
            params.height = dialogHeight;
            shopWeb.setLayoutParams(params);
            try {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
            mBehavior.setPeekHeight(dialogHeight);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // While the page is scrolled down (scrollY above 0), a drag is set back to
                    // expanded so the gesture does not pull the sheet. At scrollY 0 the drag
                    // proceeds, and a full swipe reaches STATE_HIDDEN and cancels the dialog.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING && shopWeb.getScrollY() > 0) {
                        if (mBehavior != null) {
                            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dialog.cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
            });

            // Created last because it needs mBehavior, which exists only after setContentView.
            // shouldOverrideUrlLoading re-adds this same field on same-origin navigations.
            shopBridge = new ShopNativeJsBridge(mBehavior, consumer);
            shopWeb.addJavascriptInterface(shopBridge, "shop");

            return dialog;
        }

        private boolean isShopOrigin(String url) {
            // A null on either side gives false. Scheme and host compare case-insensitively and
            // the port compares exactly. Uri.getPort returns -1 when no port is written, so a URL
            // that writes the default port does not match one that omits it.
            if (shopUrl == null || url == null) {
                return false;
            }
            Uri base = Uri.parse(shopUrl);
            Uri target = Uri.parse(url);
            return base.getScheme() != null && base.getHost() != null
                    && base.getScheme().equalsIgnoreCase(target.getScheme())
                    && base.getHost().equalsIgnoreCase(target.getHost())
                    && base.getPort() == target.getPort();
        }

        private PikiWebView shopWeb;

        private ShopNativeJsBridge shopBridge;

        public Builder setConsumer(Consumer<String> consumer) {
            this.consumer = consumer;
            return this;
        }

        public Builder setHeader(Map<String, String> header) {
            this.headers = header;
            return this;
        }

        public Builder setOpenFileChooserCallBack(BaseWebChromeClient.OpenFileChooserCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setShopUrl(String shopUrl) {
            this.shopUrl = shopUrl;
            return this;
        }
    }

}
