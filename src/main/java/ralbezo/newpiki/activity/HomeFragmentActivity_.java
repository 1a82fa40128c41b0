package ralbezo.newpiki.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

/**
 * Deprecated subclass that copies intent extras into the superclass fields and runs afterViews
 * whenever a content view is set.
 */
@Deprecated
public final class HomeFragmentActivity_ extends HomeFragmentActivity implements HasViews, OnViewChangedListener {
	/**
	 * The constant IS_PIKI_TOON_EXTRA.
	 */
	public static final String IS_PIKI_TOON_EXTRA = "isPikiToon";
	/**
	 * The constant HIDE_MENU_EXTRA.
	 */
	public static final String HIDE_MENU_EXTRA = "hideMenu";
	/**
	 * The constant RESET_EXTRA.
	 */
	public static final String RESET_EXTRA = "reset";
	/**
	 * The constant PIKITOON_TYPE_EXTRA.
	 */
	public static final String PIKITOON_TYPE_EXTRA = "pikitoonType";
	/**
	 * The constant TAB_INDEX_EXTRA.
	 */
	public static final String TAB_INDEX_EXTRA = "tabIndex";
	/**
	 * The constant IS_PROFILE_IMAGE_OK_EXTRA.
	 */
	public static final String IS_PROFILE_IMAGE_OK_EXTRA = "isProfileImageOk";
	/**
	 * The constant IS_SHOPPING_EXTRA.
	 */
	public static final String IS_SHOPPING_EXTRA = "isShopping";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this activity's notifier current during init_ and the superclass onCreate, so the
		// listener registered in init_ goes to it. The previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate so the extras are already in the fields when the superclass
		// reads them.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Runs after the notifier is restored, and through the override below triggers
		// onViewChanged and so afterViews.
		setContentView(R.layout.activity_home_legacy);
	}

	private void init_(Bundle savedInstanceState) {
		injectExtras_();
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Every setContentView overload notifies, so afterViews runs again on each content change, not
	 * only once.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * Creates an intent builder for this activity.
	 *
	 * @param context the context
	 * @return the intent builder _
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	/**
	 * Creates an intent builder for this activity.
	 *
	 * @param fragment the fragment
	 * @return the intent builder _
	 */
	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	/**
	 * Creates an intent builder for this activity.
	 *
	 * @param supportFragment the support fragment
	 * @return the intent builder _
	 */
	public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	/**
	 * Only keys that are present overwrite a field; absent keys leave the current values. If the
	 * bundle is null nothing changes.
	 */
	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey(TAB_INDEX_EXTRA)) {
				tabIndex = extras_.getInt(TAB_INDEX_EXTRA);
			}
			if (extras_.containsKey(PIKITOON_TYPE_EXTRA)) {
				pikitoonType = extras_.getString(PIKITOON_TYPE_EXTRA);
			}
			if (extras_.containsKey(IS_PIKI_TOON_EXTRA)) {
				isPikiToon = extras_.getBoolean(IS_PIKI_TOON_EXTRA);
			}
			if (extras_.containsKey(HIDE_MENU_EXTRA)) {
				// Read as a Serializable and cast, so hideMenu can end up null. This matches the
				// builder's Boolean parameter.
				hideMenu = (Boolean) extras_.getSerializable(HIDE_MENU_EXTRA);
			}
			if (extras_.containsKey(RESET_EXTRA)) {
				reset = extras_.getBoolean(RESET_EXTRA);
			}
			if (extras_.containsKey(IS_PROFILE_IMAGE_OK_EXTRA)) {
				isProfileImageOk = extras_.getBoolean(IS_PROFILE_IMAGE_OK_EXTRA);
			}
			if (extras_.containsKey(IS_SHOPPING_EXTRA)) {
				isShopping = extras_.getBoolean(IS_SHOPPING_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Extras are read again, so a later intent overwrites the fields for every key it carries.
		super.setIntent(newIntent);
		injectExtras_();
	}

	@SuppressWarnings("unchecked")
	@Override
	public<T extends View> T internalFindViewById(int id) {
		return ((T) findViewById(id));
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		afterViews();
	}

	/**
	 * The type Intent builder _.
	 */
	public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder <IntentBuilder_> {

		private Fragment fragment_;

		private androidx.fragment.app.Fragment fragmentSupport_;

		/**
		 * Instantiates a new Intent builder _.
		 *
		 * @param context the context
		 */
		public IntentBuilder_(Context context) {
			super(context, HomeFragmentActivity_.class);
		}

		/**
		 * Instantiates a new Intent builder _.
		 *
		 * @param fragment the fragment
		 */
		public IntentBuilder_(Fragment fragment) {
			// Uses the fragment's activity as the context, so the fragment must be attached when
			// the builder is created.
			super(fragment.getActivity(), HomeFragmentActivity_.class);
			fragment_ = fragment;
		}

		/**
		 * Instantiates a new Intent builder _.
		 *
		 * @param fragment the fragment
		 */
		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), HomeFragmentActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Precedence is support fragment, then framework fragment, then an Activity context.
			// Any other context starts without a result, and requestCode is ignored. The
			// support-fragment path also passes lastOptions.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
			} else {
				if (fragment_!= null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

		/**
		 * Tab index intent builder _.
		 *
		 * @param tabIndex the tab index
		 * @return the intent builder _
		 */
		public IntentBuilder_ tabIndex(int tabIndex) {
			return super.extra(TAB_INDEX_EXTRA, tabIndex);
		}

		/**
		 * Piki toon type intent builder _.
		 *
		 * @param pikitoonType the pikitoon type
		 * @return the intent builder _
		 */
		public IntentBuilder_ pikitoonType(String pikitoonType) {
			return super.extra(PIKITOON_TYPE_EXTRA, pikitoonType);
		}

		/**
		 * Is piki toon intent builder _.
		 *
		 * @param isPikiToon the is piki toon
		 * @return the intent builder _
		 */
		public IntentBuilder_ isPikiToon(boolean isPikiToon) {
			return super.extra(IS_PIKI_TOON_EXTRA, isPikiToon);
		}

		/**
		 * Hide menu intent builder _.
		 *
		 * @param hideMenu the hide menu
		 * @return the intent builder _
		 */
		public IntentBuilder_ hideMenu(Boolean hideMenu) {
			return super.extra(HIDE_MENU_EXTRA, hideMenu);
		}

		/**
		 * Reset intent builder _.
		 *
		 * @param reset the reset
		 * @return the intent builder _
		 */
		public IntentBuilder_ reset(boolean reset) {
			return super.extra(RESET_EXTRA, reset);
		}

		/**
		 * Is profile image ok intent builder _.
		 *
		 * @param isProfileImageOk the is profile image ok
		 * @return the intent builder _
		 */
		public IntentBuilder_ isProfileImageOk(boolean isProfileImageOk) {
			return super.extra(IS_PROFILE_IMAGE_OK_EXTRA, isProfileImageOk);
		}

		/**
		 * Is shopping intent builder _.
		 *
		 * @param isShopping the is shopping
		 * @return the intent builder _
		 */
		public IntentBuilder_ isShopping(boolean isShopping) {
			return super.extra(IS_SHOPPING_EXTRA, isShopping);
		}
	}

}
