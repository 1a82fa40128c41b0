/*
 * Hooks a hosting screen implements so web view clients can report page completion, open landing
 * URLs, pop stacks and detach views.
 */
package ralbezo.newpiki.view.webview;

import android.webkit.WebView;

/**
 * 커스텀 웹뷰 콜백
 */
public interface CustomWebViewCallback {

	public void onStackPop(WebView view, String url);

	public void onPageFinished(WebView view, String url);

	public void onActualPageFinished();

	public void toggleWebViewStatus(boolean finishStatus);

	public void startLandingActivity(String landingUrl);

	public void detachWebView(WebView webView);

}
