/*
 * Adds AndroidAnnotations wiring to PikiWebShopFragment: onCreate reads the url argument,
 * onCreateView inflates fragment_piki_shop when the base class returns no view, and after
 * onViewCreated the notifier binds webView and calls afterViews, which starts the page load.
 * Instances come from builder().url(...).build(), which stores the URL in the argument bundle
 * under URL_ARG.
 */
package ralbezo.newpiki.module.component.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.webview.CustomWebView;

public final class PikiWebShopFragment_ extends PikiWebShopFragment implements HasViews, OnViewChangedListener {

	public static final String URL_ARG = "url";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Class-keyed object store for putBean and getBean; getBean returns null for a class that was
	 * never put.
	 */
	private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
	private View contentView_;

	public PikiWebShopFragment_() {
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	public <T> T getBean(Class<T> clazz) {
		return (T) beans_.get(clazz);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, when contentView_ is null.
		return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
	}

	private void injectFragmentArguments_() {
		Bundle args = getArguments();
		if (args!= null) {
			// When the argument is missing, url keeps its current value.
			if (args.containsKey(URL_ARG)) {
				url = args.getString(URL_ARG);
			}
		}
	}

	public <T> void putBean(Class<T> clazz, T bean) {
		beans_.put(clazz, bean);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this fragment's notifier makes the registration in init_ attach to it; the
		// previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class view is used when it supplies one; the layout is inflated only as a
		// fallback.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_piki_shop, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The references are cleared after super, so the base onDestroyView can still call
		// webView.destroyView.
		contentView_ = null;
		webView = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged, so webView is bound and the page loads once per view creation.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		webView = (CustomWebView) hasViews.internalFindViewById(R.id.shopWebView);
		afterViews();
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PikiWebShopFragment> {

		@Override
		public PikiWebShopFragment build() {
			PikiWebShopFragment_ fragment_ = new PikiWebShopFragment_();
			// The builder's argument bundle becomes the fragment's arguments, which onCreate
			// reads.
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ url(String url) {
			args.putString(URL_ARG, url);
			return this;
		}
	}
}
