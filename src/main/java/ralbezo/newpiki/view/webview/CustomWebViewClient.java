package ralbezo.newpiki.view.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.view.NonLeakingWebView;

/**
 * 커스텀 웹뷰 클라이언트
 */
public class CustomWebViewClient extends WebViewClient {
	/** Google market uri */
	private static final String MARKET_URI = "market://details?id=";
	private static Logger logger = LoggerFactory.getLogger(CustomWebViewClient.class);
	/**
	 * Weak so this client does not outlive the activity; every handler checks for null before
	 * using it.
	 */
	public WeakReference<Context> activityRef;

	public CustomWebViewCallback customWebViewCallback;

	public String inflowPath;

	/**
	 * Not read in this class; RedirectWebViewClient uses it to decide whether to intercept every
	 * navigation.
	 */
	public boolean redirect;

	public CustomWebViewClient(Context context) {
		this.activityRef = new WeakReference<Context>(context);
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// Always resends the form data rather than keeping WebView's default of not resending.
		resend.sendToTarget();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		try {
			// The host is told first, even when there is no network or the context is gone.
			if( customWebViewCallback != null ){
				customWebViewCallback.onPageFinished( view, url );
			}

			Context context = activityRef.get();

			if( context != null ){
				// With no network, the base handling and the NonLeakingWebView notification are
				// skipped and an alert is shown instead.
				if ( NetworkUtil.isNetworkAvailable(context) ) {
					super.onPageFinished(view, url);
					logger.d("onPageFinished called! %s", url);
					if( view instanceof NonLeakingWebView ){
						((NonLeakingWebView)view).onPageFinished();
					}
				} else {
					Utils.showAlert( context, null,
							context.getResources().getString( R.string.COMMON_NETWORK_DISABLED ), true);
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		try {
			Context context = activityRef.get();
			if( context != null ){
				logger.d("onPageStarted called! %s", url);
				if( NetworkUtil.isNetworkAvailable( context )){
					super.onPageStarted(view, url, favicon);
				} else {
					Utils.showAlert( context, null,
							context.getResources().getString( R.string.COMMON_NETWORK_DISABLED ), true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCustomWebViewCallback(CustomWebViewCallback customWebViewCallback) {
		this.customWebViewCallback = customWebViewCallback;
	}

	public void setInflowPath(String inflowPath) {
		this.inflowPath = inflowPath;
	}

	public void setRedirect(boolean redirect) {
		this.redirect = redirect;
	}

	/**
	 * Parses an intent: URL and strips any explicit component and selector. The result can then
	 * resolve only through its action, data, package and the BROWSABLE category.
	 */
	private static Intent parseBrowsableIntent(String url) throws URISyntaxException {
		Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		return intent;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		Context context = activityRef.get();
		if( context == null ){
			return false;
		}

		if (url.startsWith("intent://") || url.startsWith("intent:")) {
			try {
				Intent intent = parseBrowsableIntent(url);
				if (context.getPackageManager()
						.getLaunchIntentForPackage(intent.getPackage()) != null) {
					context.startActivity(intent);
				} else {
					// market redirect
					Intent tmpIntent = new Intent(Intent.ACTION_VIEW);
					tmpIntent.setData(Uri.parse(MARKET_URI
							+ intent.getPackage()));
					context.startActivity(tmpIntent);
				}
			} catch (Exception e) {
				// Any failure here, such as a parse error or no activity able to handle the
				// intent, returns false and lets the view load the URL itself.
				e.printStackTrace();
				return false;
			}
			return true;
		} else if (url.startsWith("market://") || url.startsWith("market:")) {
			try {
				Intent intent = parseBrowsableIntent(url);
				if (intent != null) {
					context.startActivity(intent);
				}
			} catch (URISyntaxException | ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}
		// for piki scheme
		else if (url.startsWith("piki://")) {
			DeeplinkDispatcher deeplinkDispatcher = DeeplinkDispatcher.getInstance();

			// A URL is consumed only if the dispatcher accepts it, and the host then pops its
			// stack. Otherwise false lets the view load it.
			if(deeplinkDispatcher.parseDataString(url, this.inflowPath)){
				// The context is cast to Activity here, so piki links need the client to be built
				// with an activity.
				deeplinkDispatcher.dispatchOnce((Activity) context);
				customWebViewCallback.onStackPop( view, url );
				return true;
			}

			return false;
		} else if (url.startsWith("mailto:")) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		} else if (url.startsWith("tel:")) {
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			return true;
		} else {
			return false;
		}
	}

	@TargetApi(android.os.Build.VERSION_CODES.N)
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// This handler routes URLs exactly like the string overload, which is used below API 24.
		// The two must be changed together.
		String url = request.getUrl().toString();

		if (TextUtils.isEmpty(url)) {
			return false;
		}

		Context context = activityRef.get();
		if( context == null ){
			return false;
		}

		if (url.startsWith("intent://") || url.startsWith("intent:")) {
			try {
				Intent intent = parseBrowsableIntent(url);
				if (context.getPackageManager()
						.getLaunchIntentForPackage(intent.getPackage()) != null) {
					context.startActivity(intent);
				} else {
					// market redirect
					Intent tmpIntent = new Intent(Intent.ACTION_VIEW);
					tmpIntent.setData(Uri.parse(MARKET_URI
							+ intent.getPackage()));
					context.startActivity(tmpIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		} else if (url.startsWith("market://") || url.startsWith("market:")) {
			try {
				Intent intent = parseBrowsableIntent(url);
				if (intent != null) {
					context.startActivity(intent);
				}
			} catch (URISyntaxException | ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}
		// for piki scheme
		else if (url.startsWith("piki://")) {
			DeeplinkDispatcher deeplinkDispatcher = DeeplinkDispatcher.getInstance();

			if(deeplinkDispatcher.parseDataString(url, this.inflowPath)){
				deeplinkDispatcher.dispatchOnce((Activity) context);
				customWebViewCallback.onStackPop( view, url );
				return true;
			}

			return false;
		} else if (url.startsWith("mailto:")) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		} else if (url.startsWith("tel:")) {
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			return true;
		} else {
			return false;
		}
	}
}
