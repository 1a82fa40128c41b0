/*
 * Builds a bottom sheet dialog that shows a shop order page in a web view sized to the full screen
 * height. The Builder collects the order URL and the file-chooser callback, and create reads both,
 * so the setters must be called before it. create inflates the layout, configures the web view,
 * sets the content, sizes and wires the sheet behaviour, and exposes that behaviour to page
 * scripts under the name "shop".
 */
package ralbezo.newpiki.view;

import android.content.Context;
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

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.widget.PikiWebView;
import ralbezo.newpiki.livekit.widget.webview.ShopNativeJsBridge;
import ralbezo.newpiki.utils.ShopUtils;
import ralbezo.newpiki.view.webview.BaseWebChromeClient;

public class ShopOrderSheetDialog extends BottomSheetDialog {

    /**
     * Keeps the builder, whose shopWeb and mBehavior are filled in by create.
     */
    public final Builder mBuilder;

    public ShopOrderSheetDialog(Builder builder) {
        super(builder.context, R.style.CommonBottomSheetStyle);
        this.mBuilder = builder;
    }

    public final Builder getBuilder() {
        return mBuilder;
    }

    public static class Builder {

        private Context context;
        private String shopUrl;
        private PikiWebView shopWeb;
        private BaseWebChromeClient.OpenFileChooserCallBack callBack;
        private BottomSheetBehavior mBehavior;

        public Builder(Context context) {
            this.context = context;
        }

        public ShopOrderSheetDialog create() {
            final ShopOrderSheetDialog dialog = new ShopOrderSheetDialog(this);

            // Inflated with no root because setContentView attaches it to the sheet container
            // later.
            View view = LayoutInflater.from(context).inflate(R.layout.lq_dialog_buy, null);
            shopWeb = (PikiWebView) view.findViewById(R.id.webView);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.lq_progressbar);
            int height = ScreenUtils.getScreenHeight(context);
            // Any finished page hides the progress bar. Every link is loaded in this same web
            // view, and returning true stops the system from handling it, so navigation stays
            // inside the sheet.
            shopWeb.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            shopWeb.setOpenFileChooserCallBack(callBack);
            shopWeb.loadUrl(ShopUtils.getPikShopUrl(shopUrl, true));
            dialog.setContentView(view);

            // The cast requires the web view's parent in the layout to be a RelativeLayout; the
            // web view is made as tall as the screen.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopWeb.getLayoutParams();
            params.height = height;
            shopWeb.setLayoutParams(params);

            // view has a parent only after setContentView; the try keeps a missing or unexpected
            // parent from breaking create.
            try {
                ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // BottomSheetBehavior.from throws when the parent's layout params carry no bottom
            // sheet behaviour. A peek height equal to the screen height opens the sheet at full
            // height.
            mBehavior = BottomSheetBehavior.from((View) view.getParent());
            mBehavior.setPeekHeight(height);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // A drag that starts while the page is scrolled down snaps the sheet back to
                    // expanded, so scrolling the page does not pull the sheet closed. Hiding the
                    // sheet cancels the dialog.
                    if(newState == BottomSheetBehavior.STATE_DRAGGING && shopWeb.getScrollY() > 0) {
                        if(mBehavior != null) {
                            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    } else if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dialog.cancel();
                    }
                }
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });

            // Page scripts reach the sheet behaviour through the "shop" interface.
            shopWeb.addJavascriptInterface(new ShopNativeJsBridge(mBehavior), "shop");
            return dialog;
        }

        public Builder setOrderUrl(String url) {
            shopUrl = url;
            return this;
        }

        public Builder setOpenFileChooserCallBack(BaseWebChromeClient.OpenFileChooserCallBack callBack) {
            this.callBack = callBack;
            return this;
        }
    }

}
