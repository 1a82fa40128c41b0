/*
 * Web view client for embedded cards. When redirect is set, it hands every navigation to the host
 * instead of loading it: mail links open through a chooser and other links as landing pages. It
 * also watches resource loads. Once progress reaches 100, it polls progress at growing delays on
 * the main thread and reports the page as actually finished. When social caching is on, the card
 * has an embed URL and its type is neither SNS_FB nor SNS_TW, each Instagram or Tumblr embed
 * resource load triggers a background request for the card's embed URL, with the resource URL in a
 * header.
 */
package ralbezo.newpiki.view.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.Card;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

/**
 * 외부 링크를 웹뷰 내에서 열지 않도록 처리하는 커스텀 웹뷰
 */
public class RedirectWebViewClient extends CustomWebViewClient {

	private static Logger logger = LoggerFactory.getLogger(RedirectWebViewClient.class);

	/**
	 * Main-looper handler, so the progress checks run on the UI thread, where the WebView must be
	 * accessed.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	/**
	 * Holds every check posted so far, so a finishing check can cancel the others. The list is
	 * created lazily and entries are never removed.
	 */
	private List<Runnable> actualPageFinishedCheckers;

	private Card card;

	private OkHttpClient httpClient;

	public RedirectWebViewClient(Context context) {
		super(context);
	}

	public RedirectWebViewClient(Context context,Card card) {
		this(context);
		this.card = card;
	}

	/**
	 * Polls progress after the given delay, stepping 300 to 500 to 1000 ms. If progress is still
	 * below 100 after the 1000 ms check, the page is reported finished anyway. Any other starting
	 * delay reports after a single check.
	 */
	public void checkProgressDoubletime(final WebView view, final long delay) {

		Runnable checkProgressRunnable = new Runnable() {
			@Override
			public void run() {

				logger.d("checkProgressDoubletime() called! current progress: %d! delay : %d", view.getProgress(), delay);

				if( view.getProgress() == 100 ){

					if (customWebViewCallback != null) {
						customWebViewCallback.onActualPageFinished();
					}

					// Cancels checks from other chains that are still pending, so overlapping
					// chains stop here.
					for( Runnable run : actualPageFinishedCheckers ){
						handler_.removeCallbacks( run );
					}
				} else {
					if( delay == 300 ){
						checkProgressDoubletime( view, 500 );
					} else if( delay == 500 ){
						checkProgressDoubletime( view, 1000 );
					} else {
						logger.d( "checkProgressDoubletime() not complete" );
						if (customWebViewCallback != null) {
							customWebViewCallback.onActualPageFinished();
						}

						for( Runnable run : actualPageFinishedCheckers ){
							handler_.removeCallbacks(run);
						}
					}
				}
			}
		};

		if( actualPageFinishedCheckers == null ){
			actualPageFinishedCheckers = new ArrayList();
		}

		actualPageFinishedCheckers.add( checkProgressRunnable);
		handler_.postDelayed(checkProgressRunnable, delay);
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		resend.sendToTarget();
	}

	@Override
	public void onLoadResource(WebView view, final String url){
		super.onLoadResource(view, url);
		logger.d("onLoadResource url = " + url);
		// Each resource load at full progress starts a new chain, so several chains can overlap
		// until one of them finishes.
		if( customWebViewCallback != null &&
				view.getProgress() == 100 ){

			logger.d( "onLoadResource() called! progress hit 100!" );
			checkProgressDoubletime( view, 300 );
		}

		// 소셜 리소스 캐쉬
		String cardType = card != null ? card.getCardType() : null;
		if(MainApplication.activateCacheForSocial && card != null && !TextUtils.isEmpty(card.getEmbedUrl())
				&& !"SNS_FB".equalsIgnoreCase(cardType) && !"SNS_TW".equalsIgnoreCase(cardType)) {
			logger.d("onLoadResource url: %s", url);

			if(url.contains("embed.tumblr.com/embed") || (url.startsWith("https://instagram.com") && url.contains("embed"))) {

				// Created lazily and reused for every cache request from this instance.
				if(httpClient == null) {
					httpClient = new OkHttpClient();
				}

				BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						Request request = new Request.Builder()
								.url(card.getEmbedUrl())
								.addHeader("x-sns-origin", url)
								.build();
						httpClient.newCall(request).enqueue(new Callback() {
							@Override
							public void onFailure(Request request, IOException e) {
								e.printStackTrace();
							}

							@Override
							public void onResponse(Response response) throws IOException {
								logger.d("cache response: %s", response.toString());
								// The body is closed at once; only the fact that the request was
								// made matters here.
								response.body().close();
							}
						});
					}
				});
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Context context = activityRef.get();

		// When redirect is false, the view loads the URL itself; unlike the parent class, no
		// scheme routing happens here.
		if( redirect ){

			if (url.startsWith("mailto:")) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				context.startActivity(Intent.createChooser(i, null));
			} else {

				if( url.startsWith("https://www.facebook.com/sharer/sharer.php") ){
					// Every "?" is replaced, so "…/sharer.php?u=x" becomes "…/sharer.php?m2w&u=x".
					url = url.replace("?", "?m2w&");

				}

				if( customWebViewCallback != null ){
					customWebViewCallback.startLandingActivity( url);
				}
			}

			// After the URL has been passed on, the host updates the web view status and detaches
			// this view.
			if( customWebViewCallback != null ){
				customWebViewCallback.toggleWebViewStatus( true );

				if( redirect ){
					customWebViewCallback.detachWebView( view );
				}
			}

			return true;
		} else {
			return false;
		}
	}

	@TargetApi(android.os.Build.VERSION_CODES.N)
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// This handler works exactly like the string overload above, which is used below API 24.
		// The two must stay in step.
		String url = request.getUrl().toString();
		Context context = activityRef.get();

		if( redirect ){

			if (url.startsWith("mailto:")) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				context.startActivity(Intent.createChooser(i, null));
			} else {

				if( url.startsWith("https://www.facebook.com/sharer/sharer.php") ){
					url = url.replace("?", "?m2w&");

				}

				if( customWebViewCallback != null ){
					customWebViewCallback.startLandingActivity( url);
				}
			}

			if( customWebViewCallback != null ){

				customWebViewCallback.toggleWebViewStatus( true );

				if( redirect ){
					customWebViewCallback.detachWebView( view );
				}
			}

			return true;
		} else {
			return false;
		}
	}
}
