package ralbezo.newpiki.view.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.kakao.util.helper.MethodInvoker;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.util.Map;
import java.util.Stack;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.cache.SocialHtmlCache;
import ralbezo.newpiki.livekit.util.PictureUtil;
import ralbezo.newpiki.livekit.widget.webview.ShopNativeJsBridge;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.share.PikiJavaScriptInterface;
import ralbezo.newpiki.view.NonLeakingWebView;
import ralbezo.newpiki.webview.LandingUtils;

public class CustomWebView extends RelativeLayout {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * The main page view; it stays null until a create method runs and becomes null again after
	 * destroyView. clearView and initWebView use it without a null check, so they need it set.
	 */
	private NonLeakingWebView webView;

	/**
	 * Set only by createDirectView and passed on to every popup that onCreateWindow builds.
	 */
	private String inflowPath;

	private Context context;

	private ChromeClient chromeClient;

	/**
	 * Set by addEmptyView; WebViewBuilder then sizes new views to webViewWidth by webViewHeight
	 * instead of MATCH_PARENT or WRAP_CONTENT, so addEmptyView must run before the create call for
	 * the size to apply.
	 */
	private boolean useCustomSize = false;
	public ProgressBar loadingView;

	/**
	 * Created by createEmptyView. initWebView attaches the spinner only when this exists, so after
	 * createView or createLandingView without an earlier empty view, showProgressIndicator toggles
	 * a spinner that is not on screen.
	 */
	private RelativeLayout loadingContainer;
	private int webViewWidth;
	private int webViewHeight;

	/**
	 * Pending file-input callbacks: mUploadMsg serves the single-Uri chooser path (type 0) and
	 * mUploadMsgs the array path (type 1). Each is answered once and then set to null, so the page
	 * can open a new chooser.
	 */
	private ValueCallback<Uri> mUploadMsg;
	private ValueCallback<Uri[]> mUploadMsgs;

	/**
	 * callDataResult compares incoming request codes with the chooser and select-file codes below.
	 */
	private static final int REQUEST_FILE_CAMERA_CODE = 21;
	private static final int REQUEST_FILE_CHOOSER_CODE = 22;
	private static final int REQUEST_SELECT_FILE_CODE = 23;

	private OnPageLoadFinished onPageLoadFinished;

	private OnFinishView onFinishView;

	private OkHttpClient httpClient;

	private Card card;

	/**
	 * JavaScript name under which addJavaScriptInterface exposes PikiJavaScriptInterface to the
	 * page.
	 */
	private static final String INTERFACE_NAME = "fentano";
	private String originalUrl;
	private Map<String, String> mHeaders;
	/**
	 * Popup views created by onCreateWindow, with the newest on top; the main view is never
	 * pushed.
	 */
	private Stack<WebView> webViewStack = new Stack<WebView>();

	public CustomWebView(Context context) {
		super(context);
		this.context = context;
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Also sets useCustomSize, so this must come before a create call; the container it adds later
	 * holds the spinner.
	 */
	public void addEmptyView(int width, int height) {
		useCustomSize = true;
		webViewWidth = width;
		webViewHeight = height;
		addView(createEmptyView(width, height));
	}

	/**
	 * Stored only; loadUrl sends these headers when the map is non-empty, and otherwise loads
	 * without extra headers.
	 */
	public void addHeader(Map<String, String> headers) {
		this.mHeaders = headers;
	}

	/**
	 * Does nothing until a create method has built the view, so call it after createView or a
	 * sibling.
	 */
	public void addJavaScriptInterface(Contents contents,
									   ContentsCommonExtraInfo contentsCommonExtraInfo) {
		if (webView != null) {
			webView.addJavascriptInterface(
					new PikiJavaScriptInterface(context, contents, contentsCommonExtraInfo), INTERFACE_NAME);
		}
	}

	public void addPikiShopJavaScriptInterface() {
		if (webView != null) {
			webView.addJavascriptInterface(new ShopNativeJsBridge(webView, null, "outSide"), "shop");
		}
	}

	/**
	 * The host activity must forward its onActivityResult here. PictureUtil sees every result
	 * first, which is how the camera path started by takeCameraPhoto completes. For the
	 * GET_CONTENT chooser, a Uri is passed only when data exists and resultCode is RESULT_OK;
	 * otherwise null is delivered, and that still frees the file input. The select-file result is
	 * decoded by FileChooserParams.parseResult, which returns null on cancel, and it is ignored
	 * below Lollipop.
	 */
	public void callDataResult(int requestCode, int resultCode, Intent data) {

		PictureUtil.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQUEST_FILE_CHOOSER_CODE:
				if (mUploadMsg == null) {
					return;
				}
				Uri result = null;
				if (data != null) {
					// Casts the context, so this view must live in an Activity.
					Activity activity = (Activity) getContext();
					result = activity.RESULT_OK == resultCode ? data.getData() : null;
				}
				mUploadMsg.onReceiveValue(result);
				mUploadMsg = null;
				break;
			case REQUEST_SELECT_FILE_CODE:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (mUploadMsgs == null) {
						return;
					}
					mUploadMsgs.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
					mUploadMsgs = null;
				}
				break;
		}
	}

	public boolean canGoBack() {
		return webView != null && webView.canGoBack();
	}

	public boolean canGoForward() {
		return webView != null && webView.canGoForward();
	}

	/**
	 * Wipes history, form data, matches and cache but keeps the view attached and usable, unlike
	 * destroyView.
	 */
	public void clearView() {
		webView.destroyDrawingCache();
		webView.stopLoading();
		webView.clearView();
		webView.clearFormData();
		webView.clearHistory();
		webView.clearMatches();
		webView.freeMemory();
		webView.clearCache(true);
	}

	/**
	 * The container height is the display height minus status bar, action bar and bottom
	 * navigation, e.g. 2000 - 60 - 150 - 140 = 1650 px. Only the spinner container gets that size:
	 * createEmptyView does not set useCustomSize, so the WebView stays MATCH_PARENT unless
	 * addEmptyView ran earlier.
	 */
	public void createDirectView(String inflowCode) {
		addView(createEmptyView(DisplayUtil.getDisPlayWidthPixel(), (int) (DisplayUtil.getDisplayHeightPixel() - DisplayUtil.getStatusBarHeight(context)
				- context.getResources().getDimensionPixelSize(R.dimen.actionbar_height)
				- context.getResources().getDimensionPixelSize(ralbezo.newpiki.view.R.dimen.bottom_navigation_height))));

		inflowPath = inflowCode;

		webView = new WebViewBuilder(context).client().inflowPath(inflowPath).build();

		initWebView();
	}

	/**
	 * The URL reaches initClient only as its type string, with no card, so a plain
	 * CustomWebViewClient is used and nothing is loaded here; the caller still calls loadUrl or
	 * startLoadingUrl.
	 */
	public void createLandingView(String url) {
		webView = new WebViewBuilder(context).client(url).build();

		initWebView();
	}

	/**
	 * Reads card both here and in initWebView, so setCard must come first. A social card gets a
	 * RedirectWebViewClient, and the view is centred with wide viewport off.
	 */
	public void createView() {
		webView = new WebViewBuilder(context).center().turnOffWideViewPort().client(card).build();

		initWebView();
	}

	/**
	 * Closes fullscreen video, detaches the main view and destroys it, printing any exception,
	 * then hides the spinner. Popups still in webViewStack are not touched here.
	 */
	public void destroyView() {
		if (getChildCount() > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				if (view instanceof NonLeakingWebView) {
					if (webView != null) {
						stopVideoThread();
						removeView(webView);

						try {
							webView.destroyDrawingCache();
							webView.stopLoading();
							webView.clearView();
							webView.clearFormData();
							webView.clearHistory();
							webView.clearMatches();
							webView.freeMemory();
							webView.clearCache(true);
							webView.removeAllViews();
							webView.destroy();
							webView = null;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					webView = null;
				}
			}
		}

		hideProgressIndicator();
	}

	public NonLeakingWebView getWebView() {
		return webView;
	}

	public void hideProgressIndicator() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	public boolean isUseCustomSize() {
		return useCustomSize;
	}

	/**
	 * Posts to the main looper because loadFacebook and loadTwitter call this from
	 * BackgroundExecutor threads. HTML is used as is only when cachedHtml is true and it starts
	 * with a DOCTYPE. Any other input is put into base_html_template through String.format and
	 * stored in SocialHtmlCache under the card id, so card must be set.
	 */
	public void loadData(final String data, boolean cachedHtml) {

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					final String parsedHtml;
					if (cachedHtml && isValidHtml()) {
						parsedHtml = data;
					} else {
						parsedHtml = String.format(getResources().getString(R.string.base_html_template), data);
						SocialHtmlCache.getInstance().put(card.getCardId(), parsedHtml);
					}

					webView.loadDataWithBaseURL(Const.Social.BASE_WEB_URL, parsedHtml, "text/html", "UTF-8", null);
					// A colour of 0 is fully transparent, so the parent layout shows behind the
					// content.
					webView.setBackgroundColor(0);

					logger.d("parsed html: %s", parsedHtml);
				}
			}

			private boolean isValidHtml() {
				return data.startsWith("<!DOCTYPE html>");
			}
		});
	}

	/**
	 * Resumes the view and the process-wide WebView timers before loading, so a view paused
	 * through toggleWebViewStatus still loads. Below Honeycomb, onResume is called by reflection
	 * through MethodInvoker.
	 */
	public void loadUrl(String url) {
		if (webView != null) {
			logger.d("normal webview activated!!");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onResume();
			} else {
				try {
					MethodInvoker.invoke(webView, "onResume", null);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			webView.resumeTimers();
			if (mHeaders != null && !mHeaders.isEmpty()) {
				webView.loadUrl(url, mHeaders);
			} else {
				webView.loadUrl(url);
			}
			webView.setBackgroundColor(0);
			logger.d("load url: %s", url);
		}
	}

	public void next() {
		if (webView != null) {
			webView.goForward();
		}
	}

	/**
	 * Handles back in priority order: close fullscreen video, pop the top popup, go back in
	 * history, and otherwise finish. Returning true means the key was consumed. Being able to go
	 * back two steps implies canGoBack, so a back key that reaches the fourth test always calls
	 * onFinishView and still returns false for the host. Other keys return false, and exceptions
	 * from a null chromeClient, webView or onFinishView are printed, giving false.
	 */
	public boolean onKeyDown(int keyCode) {
		try {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (chromeClient.getCustomView() != null)) {
				chromeClient.onHideCustomView();
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_BACK && webViewStack.size() > 0) {
				removeLastChildWebView(null);
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
				webView.goBack();
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBackOrForward(-2)) {
				onFinishView.onFinish();

				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	public void prev() {
		if (webView != null) {
			webView.goBack();
		}
	}

	public void reload() {
		if (webView != null) {
			webView.reload();
		}
	}

	public void removeLastChildWebView(WebView webView) {
		if (webView == null || TextUtils.isEmpty(webView.getUrl())) {
			webView = webViewStack.pop();
		} else {
			webViewStack.remove(webView);
		}

		if (webView != null) {
			webView.setVisibility(View.GONE);
			removeView(webView);
			if (webView != this.webView) {
				webView.destroy();
			}
		}
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public void setOnFinishView(OnFinishView onFinishView) {
		this.onFinishView = onFinishView;
	}

	public void setOnPageLoadFinished(OnPageLoadFinished onPageLoadFinished) {
		this.onPageLoadFinished = onPageLoadFinished;
	}

	public void showProgressIndicator() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Offline, this only shows a toast and hides the spinner. With the social cache flag on and a
	 * card set, a Twitter card ignores url and is built from the card, and a Facebook card uses
	 * the embed template only when url passes checkFacebookEmbedUrl. Every other case goes
	 * straight to loadUrl.
	 */
	public void startLoadingUrl(String url) {

		logger.d("startLoadingUrl called: %s", url);

		originalUrl = url;

		if (NetworkUtil.isNetworkAvailable(context)) {
			if (MainApplication.activateCacheForSocial && card != null) {
				logger.d("cache for sofical activated!!");
				if ("SNS_TW".equalsIgnoreCase(card.getCardType())) {
					loadTwitter();

					return;
				} else if ("SNS_FB".equalsIgnoreCase(card.getCardType())) {
					if (!Utils.checkFacebookEmbedUrl(url)) {
						loadUrl(url);

						return;
					}

					loadFacebook();

					return;
				}
			}

			loadUrl(url);
		} else {
			PikiToast.show(context.getResources().getString(R.string.COMMON_NETWORK_DISABLED));

			hideProgressIndicator();
		}
	}

	public void stopLoading() {
		if (webView != null) {
			webView.stopLoading();
		}
	}

	/**
	 * Only hides any fullscreen custom view ChromeClient is showing; an exception such as a null
	 * chromeClient is printed and ignored.
	 */
	public void stopVideoThread() {
		if (webView != null) {
			try {
				if (chromeClient.getCustomView() != null) {
					chromeClient.onHideCustomView();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The photo result comes back through PictureUtil.onActivityResult, which callDataResult calls
	 * first. Whichever callback is pending is answered, with the Uri wrapped in a one-element
	 * array for the Lollipop path, or with null on failure so the file input is not left waiting.
	 */
	public void takeCameraPhoto() {
		PictureUtil.choosePicture((Activity) getContext(), 257, new PictureUtil.PictureLoadCallBack() {
			@Override
			public void bitmapLoadFailure(String message) {
				if (mUploadMsg != null) {
					mUploadMsg.onReceiveValue(null);
					mUploadMsg = null;
				}
				if (mUploadMsgs != null) {
					mUploadMsgs.onReceiveValue(null);
					mUploadMsgs = null;
				}
			}

			@Override
			public void bitmapLoadSuccess(Bitmap bmp, Uri uri) {
				if (mUploadMsg != null) {
					mUploadMsg.onReceiveValue(uri);
					mUploadMsg = null;
				}
				if (mUploadMsgs != null) {
					mUploadMsgs.onReceiveValue(new Uri[]{uri});
					mUploadMsgs = null;
				}
			}
		});
	}

	/**
	 * Calls WebView onPause or onResume by reflection; the web view client triggers this through
	 * its callback.
	 */
	public void toggleWebViewStatus(boolean pause) {
		try {
			if (webView != null) {
				Class.forName("android.webkit.WebView").getMethod(pause ? "onPause"
						: "onResume", (Class[]) null).invoke(webView,
						(Object[]) null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call replaces loadingContainer, so the spinner lands in the most recently created
	 * container.
	 */
	private View createEmptyView(int width, int height) {
		loadingContainer = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(width, height);
		loadingContainer.setLayoutParams(params);

		return loadingContainer;
	}

	/**
	 * The view starts invisible. For non-social cards, page finish makes it visible; social cards
	 * wait for the client's onActualPageFinished, which also calls showWebView. The spinner is
	 * inflated, tinted, centred, added to the container if one exists, and shown.
	 */
	private void initWebView() {
		webView.setVisibility(View.INVISIBLE);
		webView.getSettings().setSupportMultipleWindows(true);

		// 소셜 카드가 아니면 페이지 로딩이 끝났을 때 웹뷰를 보여준다
		if (card == null || !card.isSocialType()) {
			webView.setPageFinishedPikiCallback(() -> showWebView());
		}

		addView(webView);

		loadingView = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.default_progress_bar, null)
				.findViewById(R.id.progressBar);
		loadingView.setIndeterminate(true);
		loadingView.getIndeterminateDrawable().setColorFilter(
				ContextCompat.getColor(context, ralbezo.newpiki.view.R.color.piki_blue), PorterDuff.Mode.SRC_ATOP);

		RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingView.setLayoutParams(params);

		if (loadingContainer != null) {
			loadingContainer.addView(loadingView);
		}

		showProgressIndicator();

		invalidate();
		postInvalidate();
	}

	/**
	 * RxPermissions emits true only when every requested permission is granted; a denial frees the
	 * pending callbacks through onChooserDismissed.
	 */
	private void handlePermissionResult(Boolean aBoolean) throws Exception {

		if (aBoolean) {
			takeCameraPhoto();
		} else {
			onChooserDismissed(null);
		}
	}

	/**
	 * A cache hit loads the stored page as is. On a miss, the Facebook template is filled with the
	 * card URL on a background thread, and loadData wraps and caches it.
	 */
	private void loadFacebook() {
		SocialHtmlCache socialHtmlCache = SocialHtmlCache.getInstance();
		if (socialHtmlCache.containsKey(card.getCardId())) {
			logger.d("facebook cache hit!");
			loadData(socialHtmlCache.get(card.getCardId()), true);
		} else {
			BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
				@Override
				public void execute() {
					final String parsedHtml = String.format(getResources().getString(R.string.facebook_html_template), card.getUrl());

					loadData(parsedHtml, false);
				}
			});
		}
	}

	/**
	 * The tweet id is the text after the last slash, e.g. ".../status/12345" gives "12345". The
	 * oEmbed JSON from the public Twitter API is parsed by Gson, and its html field is loaded and
	 * cached. A failed status only closes the body, and IO errors are printed. The OkHttpClient is
	 * created once and reused.
	 */
	private void loadTwitter() {

		SocialHtmlCache socialHtmlCache = SocialHtmlCache.getInstance();
		if (socialHtmlCache.containsKey(card.getCardId())) {
			logger.d("twitter cache hit!");
			loadData(socialHtmlCache.get(card.getCardId()), true);
		} else {
			if (httpClient == null) {
				httpClient = new OkHttpClient();
			}

			BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
				@Override
				public void execute() {
					String tweetUrl = card.getUrl();
					String tweetId = tweetUrl.substring(tweetUrl.lastIndexOf("/") + 1);
					logger.d("request url: %s", String.format("https://api.twitter.com/1/statuses/oembed.json?id=%s", tweetId));
					Request request = new Request.Builder().url(String.format("https://api.twitter.com/1/statuses/oembed.json?id=%s", tweetId)).build();
					try {
						Response response = httpClient.newCall(request).execute();
						logger.d("response: %s", response.toString());
						if (response.isSuccessful()) {
							TwitterResponse twitterResponse = new Gson().fromJson(response.body().string(), TwitterResponse.class);

							logger.d("twitter response: %s", twitterResponse.getHtml());

							loadData(twitterResponse.getHtml(), false);
							socialHtmlCache.put(card.getCardId(), twitterResponse.getHtml());
						} else {
							response.body().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * WebView needs every chooser callback answered, even with null, before it can open another;
	 * both pending callbacks are released here.
	 */
	private void onChooserDismissed(DialogInterface dialog) {
		if (mUploadMsg != null) {
			mUploadMsg.onReceiveValue(null);
			mUploadMsg = null;
		}

		if (mUploadMsgs != null) {
			mUploadMsgs.onReceiveValue(null);
			mUploadMsgs = null;
		}
	}

	/**
	 * The position matches the sheet's item order: 0 is the camera, after a permission check, and
	 * 1 is the album. Type 0 opens a GET_CONTENT chooser for any MIME type under the chooser
	 * request code. Type 1 uses the page's FileChooserParams intent under the select-file code,
	 * and an ActivityNotFoundException releases mUploadMsgs with null.
	 */
	private void onChooserItemSelected(int type, WebChromeClient.FileChooserParams fileChooserParams, MaterialDialog dialog, View itemView, int position, CharSequence text) {
		switch (position) {
			case 0:// 카메라 촬영
				new RxPermissions((Activity) context)
						.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,	Manifest.permission.READ_EXTERNAL_STORAGE)
						.subscribe(aBoolean -> handlePermissionResult(aBoolean));
				break;
			case 1:// 앨범
				if (type == 0) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("*/*");
					((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_FILE_CHOOSER_CODE);
				} else {
					try {
						Intent intent = fileChooserParams.createIntent();
						((Activity) getContext()).startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
					} catch (ActivityNotFoundException ex) {
						if (mUploadMsgs != null) {
							mUploadMsgs.onReceiveValue(null);
						}
						mUploadMsgs = null;
					}
				}
				break;
		}
	}

	/**
	 * Type 0 comes from the single-Uri callback and type 1 from the Lollipop callback with its
	 * params. Cancelling the sheet releases whichever callback is waiting.
	 */
	private void showBottomSheetDialog(int type, WebChromeClient.FileChooserParams fileChooserParams) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
				.items(new String[]{getContext().getString(R.string.lq_camera), getContext().getString(R.string.lq_album)})
				.itemsCallback((dialog, itemView, position, text)
						-> onChooserItemSelected(type, fileChooserParams, dialog, itemView, position, text));

		final MaterialDialog bottomSheet = builder.build();

		bottomSheet.setOnCancelListener(dialog -> onChooserDismissed(dialog));
		bottomSheet.show();
	}

	private void showWebView() {
		hideProgressIndicator();
		if (webView != null) {
			webView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null or empty URLs are ignored; others open an outside activity through LandingUtils.
	 */
	private void startLandingActivity(String url) {
		if (!TextUtils.isEmpty(url)) {
			LandingUtils.goOutSideActivity(context, url, null, null, null);
		}
	}

	/**
	 * Gson target for the oEmbed reply; only html is read. Gson can fill it despite the private
	 * constructor.
	 */
	public static class TwitterResponse {
		private String html;

		private TwitterResponse() {}

		public String getHtml() {
			return html;
		}

		public void setHtml(String html) {
			this.html = html;
		}
	}

	public interface OnFinishView {

		void onFinish();
	}

	/**
	 * onPageLoadFinished is forwarded from the client's page finish, and onReceivedTitle from
	 * ChromeClient.
	 */
	public interface OnPageLoadFinished {

		void onPageLoadFinished(WebView webView, String url);

		void onReceivedTitle(WebView webView, String title);
	}

	/**
	 * Inner class, so it reads the outer size fields and writes the outer chromeClient. One client
	 * method must run before inflowPath or build, because both use webViewClient, which initClient
	 * creates. The redirect flag is applied only in build.
	 */
	public class WebViewBuilder {
		private boolean redirect;
		private NonLeakingWebView webView;
		private CustomWebViewClient webViewClient;

		@SuppressWarnings("deprecation")
		public WebViewBuilder(Context context) {
			this.webView = new NonLeakingWebView(context);
			RelativeLayout.LayoutParams params = isUseCustomSize() ? new LayoutParams(webViewWidth, webViewHeight) :
					new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			webView.setLayoutParams(params);
			webView.setBackgroundResource(R.drawable.transparent_actionbar);
			// Every built view, including popups, gets the shop bridge.
			webView.addJavascriptInterface(new ShopNativeJsBridge(webView, null, "outSide"), "shop");

			WebSettings webSettings = webView.getSettings();
			webSettings.setSavePassword(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setSupportMultipleWindows(true);
			// JavaScript is on, while file URLs may not reach other files or other origins.
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccessFromFileURLs(false);

			webSettings.setBuiltInZoomControls(false);
			webSettings.setSupportZoom(false);

			webSettings.setBlockNetworkImage(false);
			webSettings.setLoadsImagesAutomatically(true);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Compatibility mode lets an HTTPS page load some HTTP content, on 5.0 and later
				// only.
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}

			this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			this.webView.setScrollbarFadingEnabled(true);
			this.webView.setVerticalScrollBarEnabled(false);

			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setDomStorageEnabled(true);
			webSettings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
			webSettings.setAppCacheEnabled(true);
			webSettings.setAllowFileAccess(true);
			// Appends the app's suffix to the default user agent so pages can recognise the app.
			webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + Utils.getSuffixWebUserAgentString(context));
		}

		public NonLeakingWebView build() {
			webViewClient.setRedirect(redirect);

			return webView;
		}

		public WebViewBuilder center() {
			// Replaces the constructor's layout params; without a custom size the view wraps its
			// content and is centred.
			RelativeLayout.LayoutParams layoutParams = isUseCustomSize() ? new LayoutParams(webViewWidth, webViewHeight) :
					new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			webView.setLayoutParams(layoutParams);

			return this;
		}

		public WebViewBuilder client(String landingUrl) {
			initClient(null, landingUrl);

			return this;
		}

		public WebViewBuilder inflowPath(String path) {
			webViewClient.setInflowPath(path);

			return this;
		}

		public WebViewBuilder redirect() {
			redirect = true;

			return this;
		}

		public WebViewBuilder turnOffWideViewPort() {
			webView.getSettings().setUseWideViewPort(false);

			return this;
		}

		public WebViewBuilder client(Card card) {
			String type = card != null ? card.getCardType() : null;

			initClient(card, type);

			return this;
		}

		public WebViewBuilder client() {
			initClient(null, null);

			return this;
		}

		/**
		 * A social card gets a RedirectWebViewClient and anything else a CustomWebViewClient. The
		 * callbacks route client events back to the outer view. Inside them, webView means this
		 * builder's view unless a parameter of that name shadows it.
		 */
		private void initClient(Card card, final String cardType) {
			if (card != null && card.isSocialType()) {
				webViewClient = new RedirectWebViewClient(context, card);
			} else {
				webViewClient = new CustomWebViewClient(context);
			}

			if (webViewClient != null) {
				webViewClient.setCustomWebViewCallback(new CustomWebViewCallback() {
										@Override
										public void detachWebView(WebView webView) {
											removeLastChildWebView(webView);
										}

										@Override
										public void onActualPageFinished() {
											logger.d("onActualPageFinished called!");
											showWebView();
											// For SNS_TB and SNS_IS types, an 8px body margin is
											// injected once the page is really finished, and only
											// while the host reports isAvailable; the context must
											// implement Available.
											if (!TextUtils.isEmpty(cardType) && ("SNS_TB".equalsIgnoreCase(cardType) || "SNS_IS".equalsIgnoreCase(cardType))) {
												if (context != null) {
													if (((Available) context).isAvailable()) {
														if (webView != null) {
															try {
																webView.loadUrl("javascript:(function() {" + "var body=document.getElementsByTagName('body')[0];"
																		+ "body.style.margin='8px';" + "}())");
															} catch (NullPointerException ex) {}
														}
													}
												}
											}
										}

										@Override
										public void onPageFinished(WebView view, String url) {
											if (onPageLoadFinished != null) {
												onPageLoadFinished.onPageLoadFinished(view, url);
											}

											if (url.startsWith("piki://")) {
												removeLastChildWebView(view);
											}
										}

										@Override
										public void onStackPop(WebView webView, String url) {
											if (url.startsWith("piki://")) {
												removeLastChildWebView(webView);
											}
										}

										@Override
										public void startLandingActivity(String url) {
											CustomWebView.this.startLandingActivity(url);
										}

										@Override
										public void toggleWebViewStatus(boolean pause) {
											CustomWebView.this.toggleWebViewStatus(pause);
										}
									});

				webView.setWebViewClient(webViewClient);
			}

			// Each build replaces the outer chromeClient, so after a popup opens, onKeyDown and
			// stopVideoThread consult the popup's client.
			chromeClient = new ChromeClient((Activity) context);
			chromeClient.setOpenFileChooserCallBack(new BaseWebChromeClient.OpenFileChooserCallBack() {
				@Override
				public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
					mUploadMsg = uploadMsg;
					showBottomSheetDialog(0, null);
				}

				// For Android 5.0+(21)
				@Override
				@SuppressLint("NewApi")
				public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
					// Answers any older pending callback with null before replacing it, so the
					// earlier file input is released.
					if (mUploadMsgs != null) {
						mUploadMsgs.onReceiveValue(null);
					}
					mUploadMsgs = filePathCallback;
					showBottomSheetDialog(1, fileChooserParams);
				}
			});
			webView.setWebChromeClient(chromeClient);
		}
	}

	/**
	 * Handles popup windows and fullscreen video for views made by WebViewBuilder; fullscreen
	 * content goes into the activity's decor view.
	 */
	public class ChromeClient extends BaseWebChromeClient {

		private View mCustomView;
		private FullscreenHolder mFullscreenContainer;
		private int mOriginalOrientation;
		private CustomViewCallback mCustomViewCallback;
		private Activity mActivity;

		public ChromeClient(Activity activity) {
			super(activity);

			mActivity = activity;
		}

		/** 시간이 흐른 후 실행된 자바스크립트 등의 방법으로 webview.close() 실행된 경우 **/
		public void onCloseWindow(WebView window) {
			// Runs when page script closes a window; that popup is removed from the stack and
			// destroyed.
			removeLastChildWebView(window);
		}

		/** onCreateWindow() -> setWebViewTransport*/
		/** window.open() 같은 새 윈도우를 요청하는 기능일 경우 호출 **/
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			// Builds the popup with the same card, the redirect flag and inflowPath, then adds it
			// on top and pushes it. It is handed back through WebViewTransport in resultMsg.
			// Returning false when there is no hit test result declines the new window.
			if (view != null && view.getHitTestResult() != null) {
				WebView webView = new WebViewBuilder(mActivity).client(card).redirect().inflowPath(inflowPath).build();

				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webView.getSettings().setSupportMultipleWindows(true);

				addView(webView);
				webViewStack.push(webView);

				((WebView.WebViewTransport) resultMsg.obj).setWebView(webView);
				resultMsg.sendToTarget();
				webView.setBackgroundColor(0);

				return true;
			} else {
				return false;
			}
		}


		/** 전체 화면 비디오 뷰를 닫고 원래 화면 방향으로 되돌린다 **/
		public void onHideCustomView() {
			// Does nothing when no custom view is showing. Otherwise the holder is detached and
			// the fields are cleared before the WebView is told, and the saved orientation is
			// restored.
			if (mCustomView == null)
				return;
			FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
			decor.removeView(mFullscreenContainer);
			mFullscreenContainer = null;
			mCustomView = null;
			mCustomViewCallback.onCustomViewHidden();
			mActivity.setRequestedOrientation(mOriginalOrientation);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (onPageLoadFinished != null) {
				onPageLoadFinished.onReceivedTitle(view, title);
			}

			super.onReceivedTitle(view, title);
		}

		public View getCustomView() {
			return mCustomView;
		}

		/**
		 * While one custom view is showing, a new one is refused by calling its callback at once.
		 * Otherwise the current orientation is saved for onHideCustomView, and the view is wrapped
		 * in a black FullscreenHolder on the decor view.
		 */
		public void onShowCustomView(View view, CustomViewCallback callback) {

			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			mOriginalOrientation = mActivity.getRequestedOrientation();
			FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
			mFullscreenContainer = new FullscreenHolder(mActivity);
			mFullscreenContainer.addView(view, LayoutParams.MATCH_PARENT);
			decor.addView(mFullscreenContainer, LayoutParams.MATCH_PARENT);
			mCustomView = view;
			mCustomViewCallback = callback;
			mActivity.setRequestedOrientation(mOriginalOrientation);
		}

		public class FullscreenHolder extends FrameLayout {

			public FullscreenHolder(Activity ctx) {
				super(ctx);
				setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.black));
			}

			@Override
			public boolean onTouchEvent(MotionEvent evt) {
				// Returns true so touches on the fullscreen overlay never reach the views beneath
				// it.
				return true;
			}
		}
	}
}
