/*
 * Builds a bottom-sheet dialog whose content is a WebView showing a shop page. The Builder
 * collects the start URL and orientation. create() then inflates the layout, configures the
 * WebView, sizes it to a share of the screen height and wires the sheet behavior. That same
 * behavior object is handed to a ShopNativeJsBridge so page scripts can hide the sheet. Links on
 * the shop's host stay in the WebView, other hosts open in an outside app, and product pages grow
 * the WebView with a short animation.
 */
package ralbezo.newpiki.livekit.widget.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.widget.webview.ShopNativeJsBridge;
import ralbezo.newpiki.view.webview.BaseWebChromeClient;

public class ShopSheetDialog extends BottomSheetDialog {

	/**
	 * Lets holders of the dialog reach the Builder that made it, and through it refresh() and the
	 * WebView it keeps.
	 */
	public final Builder mBuilder;

	public ShopSheetDialog(@NonNull Builder builder) {
		super(builder.context, R.style.CommonBottomSheetStyle);
		mBuilder = builder;
	}


	public final Builder getBuilder() {
		return mBuilder;
	}

	/**
	 * Holds configuration before create() and the WebView and sheet behavior after it. Call
	 * setShopUrl() and isPortrait() before create(), which reads both when loading and sizing.
	 */
	public static class Builder {
		private Context context;
		/**
		 * Set by create() and replaced on each call; it stays null until then, which refresh()
		 * checks.
		 */
		private WebView shopWeb;
		private String shopUrl;
		private BottomSheetBehavior mBehavior;
		private boolean mIsPortrait = true;


		public Builder(Context context) {
			this.context = context;
		}

		public Builder setShopUrl(String shopUrl) {
			this.shopUrl = shopUrl;
			return this;
		}

		/**
		 * Animates the height from initialHeight to finalHeight over 300 ms by feeding a 0 to 100
		 * percent value to applyAnimatedHeight on each frame. It starts from initialHeight every
		 * time, whatever the current height is.
		 */
		private void changeViewSize(final WebView view, final int initialHeight, final int finalHeight) {
			ValueAnimator animator = ValueAnimator.ofInt(0, 100); // 애니메이션 값의 시작과 끝 설정
			animator.setDuration(300); // 애니메이션 지속 시간 설정 (300 밀리초)
			animator.addUpdateListener(updatedAnimation -> applyAnimatedHeight(initialHeight, finalHeight, view, updatedAnimation));
			animator.start(); // 애니메이션 시작
		}

		private void applyAnimatedHeight(final int initialHeight, final int finalHeight, final WebView view, final ValueAnimator updatedAnimation) {
			int animatedValue = (int) updatedAnimation.getAnimatedValue();
			// The cast holds only while the WebView's parent in the inflated layout is a
			// RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shopWeb.getLayoutParams();
			// Linear step with float division. For heights 1260 to 1700 at value 33, this is 1260
			// + 440 * 33 / 100f = 1405.2, truncated to 1405 pixels.
			layoutParams.height = (int) (initialHeight + (finalHeight - initialHeight) * animatedValue / 100f);
			view.setLayoutParams(layoutParams);
		}

		/**
		 * Makes a new dialog and WebView on every call. setContentView must come before
		 * layout.getParent() is read, because the layout has no parent until it is added to the
		 * sheet container.
		 */
		public ShopSheetDialog create() {
			final ShopSheetDialog dialog = new ShopSheetDialog(Builder.this);
			dialog.dismiss();

			View layout = LayoutInflater.from(context).inflate(R.layout.lq_layout_shop_full_dialog, null);
			shopWeb = layout.findViewById(R.id.lq_wv_shop);
			final ProgressBar progress = layout.findViewById(R.id.lq_progressbar);

			WebSettings settings = shopWeb.getSettings();
			settings.setSavePassword(false);
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			settings.setSupportMultipleWindows(true);
			settings.setBuiltInZoomControls(false);
			settings.setSupportZoom(false);
			settings.setBlockNetworkImage(false);
			settings.setLoadsImagesAutomatically(true);
			// The mixed-content setting exists only from API 21; NEVER_ALLOW blocks http resources
			// on https pages.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

			}
			shopWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			shopWeb.setScrollbarFadingEnabled(true);
			shopWeb.setVerticalScrollBarEnabled(false);

			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setDomStorageEnabled(true);
			settings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
			settings.setAppCacheEnabled(true);
			settings.setAllowFileAccess(true);

			// Starting WebView height is 63 percent of the screen in portrait and 80 percent in
			// landscape; a 2000 px screen gives 1260 or 1600.
			int screenHeight = (int) (ScreenUtils.getScreenHeight(context) * (mIsPortrait ? 0.63 : 0.8));
			// Peek height and animation target. In portrait it is the screen height less 100 dp in
			// pixels. In landscape it equals the starting height, so the product-page animation
			// there changes nothing.
			final int peekHeightSize = mIsPortrait ? ScreenUtils.getScreenHeight(context) - ScreenUtils.dp2PxInt(context, 100f) : screenHeight;
			shopWeb.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					progress.setVisibility(View.GONE);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Only URLs containing product_view show the spinner and start the grow
					// animation.
					if (url.contains("product_view")) {
						progress.setVisibility(View.VISIBLE);
						changeViewSize(shopWeb, screenHeight, peekHeightSize);
					}
				}

				// Always returns true, so the WebView never navigates by itself. A link whose host
				// matches the shop URL's host, ignoring case, loads here. Every other link, or
				// every link if the shop URL has no host, goes to ACTION_VIEW, and a request with
				// no URL is dropped.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					if (request.getUrl() != null) {
						String shopHost = Uri.parse(shopUrl).getHost();
						if (shopHost != null && shopHost.equalsIgnoreCase(request.getUrl().getHost())) {
							view.loadUrl(request.getUrl().toString());
						} else {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
								// NEW_TASK lets startActivity run from a non-Activity context; any
								// failure, such as no app for the link, is only printed.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					return true;
				}

			});
			shopWeb.setWebChromeClient(new BaseWebChromeClient(context));
			// Shown for the first load; onPageFinished hides it after any page.
			progress.setVisibility(View.VISIBLE);
			shopWeb.loadUrl(this.shopUrl);
			dialog.setContentView(layout);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shopWeb.getLayoutParams();
			layoutParams.height = screenHeight;
			shopWeb.setLayoutParams(layoutParams);

			// After setContentView the layout's parent is the sheet container. Clearing its
			// background leaves only the inflated layout's drawing, and failures are only printed.
			try {
				((ViewGroup) layout.getParent()).setBackgroundResource(android.R.color.transparent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Stored in the field so the callback below and the JS bridge act on the same behavior
			// instance.
			mBehavior = BottomSheetBehavior.from((View) layout.getParent());
			mBehavior.setPeekHeight(peekHeightSize);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
				@Override
				public void onStateChanged(@NonNull View bottomSheet, int newState) {
					// A drag that begins while the page is scrolled away from its top is set back
					// to EXPANDED, so the gesture scrolls content instead of pulling the sheet
					// down.
					if (newState == BottomSheetBehavior.STATE_DRAGGING && shopWeb.getScrollY() > 0) {
						if(mBehavior !=null){
							mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
						}
					} else {
						// Reaching HIDDEN, by drag or by the bridge's close methods, cancels the
						// dialog, which also dismisses it.
						if (newState == BottomSheetBehavior.STATE_HIDDEN) {
							dialog.cancel();
						}
					}
				}

				@Override
				public void onSlide(@NonNull View bottomSheet, float slideOffset) {

				}
			});

			// Page scripts see the bridge as shop; it gets the behavior for closing and the origin
			// tag live for built order URLs.
			shopWeb.addJavascriptInterface(new ShopNativeJsBridge(shopWeb, mBehavior, "live"), "shop");
			return dialog;
		}

		public Builder isPortrait(boolean isPortrait) {
			mIsPortrait = isPortrait;
			return this;
		}


		/**
		 * Reloads only when the current URL contains good/order_process; it does nothing before
		 * create() or on other pages.
		 */
		public void refresh() {
			if (shopWeb != null) {
				if (shopWeb.getUrl() != null && shopWeb.getUrl().contains("good/order_process")) {
					shopWeb.reload();
				}
			}

		}
	}
}
