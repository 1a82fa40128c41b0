/*
 * Wires `KeyWordListActivity` into the activity lifecycle by reading the `isFromHome` extra,
 * inflating `activity_keyword_list`, binding the toolbar and container, and then calling `init()`.
 * In `onCreate`, it registers itself as a view-change listener and reads extras before the parent
 * runs. The later `setContentView` call fires the notifier, which leads into `onViewChanged` and
 * so into `init()`. `IntentBuilder_` builds the intent that starts the screen with that extra.
 */
package ralbezo.newpiki.module.component.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;

public final class KeyWordListActivity_ extends KeyWordListActivity
    implements HasViews, OnViewChangedListener {

  public static final String IS_FROM_HOME_EXTRA = "isFromHome";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Objects stored by class. `getBean` casts without checking, so a missing class yields null.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  public KeyWordListActivity_() {
    super();
  }

  @SuppressWarnings("unused")
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public <T> T getBean(final Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  public <T extends View> T internalFindViewById(int id) {
    return (T) this.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this instance's notifier makes the `registerOnViewChangedListener` call inside
    // `init_` attach to it. The previous notifier is restored once the parent's `onCreate` has
    // run.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This goes through the override below, which notifies listeners, binds the views and calls
    // `init()`, and that starts the keyword request.
    setContentView(R.layout.activity_keyword_list);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // `init()` dereferences both views at once, so the layout must contain these ids with these
    // view types.
    toolbar = (CommonTitleBar) hasViews.internalFindViewById(R.id.toolbar);
    llContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_container);
    init();
  }

  public <T> void putBean(final Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Only the `isFromHome` field is refreshed from the new intent. The toolbar that `init()`
    // already set up is not redone here.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @SuppressWarnings("unused")
  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  private void injectExtras_() {
    // With no extras, or no `"isFromHome"` key, the field keeps its default of false.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(IS_FROM_HOME_EXTRA)) {
        isFromHome = extras_.getBoolean(IS_FROM_HOME_EXTRA);
      }
    }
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

  @SuppressWarnings("unused")
  public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, KeyWordListActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), KeyWordListActivity_.class);
      fragmentSupport_ = fragment;
    }

    public IntentBuilder_ isFromHome(boolean isFromHome) {
      return super.extra(IS_FROM_HOME_EXTRA, isFromHome);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Starting from a fragment sends the result back to that fragment. An `Activity` context
      // gets it via `ActivityCompat` with any stored options. Any other context cannot receive a
      // result, so it starts normally and the request code is ignored.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
