/*
 * Receives calls from shop page scripts and turns them into native actions: hiding a bottom sheet,
 * passing item JSON to a consumer and handling payment results. Each of the three constructors
 * fills different fields, and each method checks the field it needs. A bridge without a WebView
 * therefore ignores payUrl, and one without a consumer ignores liveAdd. Sheet state changes are
 * posted to the main looper.
 */
package ralbezo.newpiki.livekit.widget.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.model.PayInfo;
import ralbezo.newpiki.livekit.util.PikShopUrlUtil;

public class ShopNativeJsBridge {

    private BottomSheetBehavior mBehavior;
    private WebView mWebview;
    private String mOrigin;
    private Consumer<String> consumer;
    public ShopNativeJsBridge(BottomSheetBehavior behavior) {
        mBehavior = behavior;
    }

    public ShopNativeJsBridge(BottomSheetBehavior behavior, Consumer<String> consumer) {
        mBehavior = behavior;
        this.consumer = consumer;
    }

    /**
     * The only constructor that sets the WebView and origin that payUrl uses.
     */
    public ShopNativeJsBridge(WebView webView, BottomSheetBehavior behavior, String origin) {
        mBehavior = behavior;
        mWebview = webView;
        mOrigin = origin;
    }

    /**
     * Combines the process URL, the current token and the origin into the page URL, then loads it;
     * payUrl runs this through the WebView's own queue.
     */
    private void loadProcessUrl(PayInfo payInfo) {
        mWebview.loadUrl(PikShopUrlUtil.getShopUrl(payInfo.getProcess_url(), LiveKit.getInstance().getPikiToken(), mOrigin));
    }

    /**
     * The url argument is not read, so this acts like closeWindow.
     */
    @JavascriptInterface
    public void closeView(String url) {

        if (mBehavior != null) {
            new Handler(Looper.getMainLooper()).post(() -> mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
        }
    }

    @JavascriptInterface
    public void closeWindow() {
        if (mBehavior != null) {
            new Handler(Looper.getMainLooper()).post(() -> mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
        }
    }

    /**
     * Observable.just emits once on the calling thread, so the consumer runs synchronously inside
     * this call.
     */
    @JavascriptInterface
    public void liveAdd(String itemJson){
        if(consumer!=null){
            Observable.just(itemJson).subscribe(consumer);
        }
    }

    /**
     * Parses the JSON into PayInfo and stops on a null result. A process URL is loaded in the
     * WebView, and a pay URL is opened in another app from the calling thread; both happen when
     * both are set.
     */
    @JavascriptInterface
    public void payUrl(String result) {
        PayInfo payInfo = new Gson().fromJson(result, PayInfo.class);
        if (payInfo == null) {
            return;
        }
        if (mWebview != null) {
            if (payInfo.getProcess_url() != null) {
                mWebview.post(() -> loadProcessUrl(payInfo));
            }
            if (payInfo.getPay_url() != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(payInfo.getPay_url()));
                mWebview.getContext().startActivity(intent);
            }
        }
    }




}
