/*
 * Hosts a CustomWebView for a shop page: once views are bound, afterViews builds request headers
 * and loads url in the WebView. webView and url are public fields that PikiWebShopFragment_ fills
 * from the layout and the fragment arguments before afterViews runs.
 */
package ralbezo.newpiki.module.component.shopping;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.fragment.BaseFragment;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.view.webview.CustomWebView;

public class PikiWebShopFragment extends BaseFragment {

    public CustomWebView webView;

    public String url;

    public void afterViews() {
        loadData();
    }

    /**
     * uuid is sent only when nonzero and the token header only when non-empty; locale, device type
     * and Accept are fixed values.
     */
    private void loadData() {
        Map<String, String> header = new HashMap<>();
        header.put("User-Agent", Utils.getUserAgent());
        if (Setting.getUUID(MainApplication.getContext()) != 0) {
            header.put("uuid", String.valueOf(Setting.getUUID(MainApplication.getContext())));
        }
        header.put("version", MainApplication.version);
        if (!TextUtils.isEmpty(MainApplication.getFentanoToken())) {
            header.put("x-fentano-token", MainApplication.getFentanoToken());
        }
        header.put("x-fentano-locale", "KR");
        header.put("deviceType", "ANDROID");
        header.put("Accept", "application/json");

        // The landing view and headers are set before startLoadingUrl, so the first request
        // carries the headers.
        webView.createLandingView("INTR");
        webView.addHeader(header);
        webView.startLoadingUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        webView.destroyView();
    }

    /**
     * Stops loading before super.onStop; the null check covers a view that is already gone.
     */
    @Override
    public void onStop() {
        if (webView != null) {
            webView.stopLoading();
        }

        super.onStop();
    }

    /**
     * When an instance is registered with a WebView, page JavaScript can call openView, which
     * passes the URL to DeeplinkDispatcher with this fragment's activity.
     */
    public class UfoBridge {

        public UfoBridge() {
        }

        @JavascriptInterface
        public void openView(String url) {
            DeeplinkDispatcher.getInstance()
                    .parseAndDispatchOnce(getActivity(), url);
        }
    }

}
