/*
 * Hooks LandingADSActivity into the AndroidAnnotations runtime. During onCreate it makes its own
 * OnViewChangedNotifier current, registers itself and copies the "url" intent extra into url, then
 * restores the previous notifier. Setting the activity_landing layout makes every setContentView
 * override fire the notifier, so onViewChanged runs afterViews once the views exist.
 * IntentBuilder_ builds launch intents from a Context or a Fragment and carries the url extra.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class LandingADSActivity_ extends LandingADSActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Collects the listeners registered while init_ runs; notified after each setContentView.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Type-keyed store; putBean replaces any earlier value for the same class.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  /**
   * Holds the same "url" key as KEY_EXTRA_URL, so intents from either launcher fill url.
   */
  public static final String URL_EXTRA = "url";

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier current while init_ registers the listener, then restores the caller's
    // notifier afterwards so nested activities keep their own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after super.onCreate; the override notifies listeners, so afterViews runs here with
    // url already injected.
    setContentView(R.layout.activity_landing);
  }

  private void init_(Bundle savedInstanceState) {
    injectExtras_();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Without extras, or without the key, url keeps its current value.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(URL_EXTRA)) {
        url = extras_.getString(URL_EXTRA);
      }
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    afterViews();
  }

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
   * Only the url field is refreshed; afterViews is not rerun, so the page already loaded is not
   * changed here.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, LandingADSActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), LandingADSActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Uses the fragment when present, otherwise an Activity context with the stored options; any
     * other context starts the activity without a request code.
     */
    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
          }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

    /**
     * Stores the address under URL_EXTRA for injectExtras_ to read.
     */
    public IntentBuilder_ url(String url) {
      return super.extra(URL_EXTRA, url);
    }
  }

  public <T> void putBean(Class<T> clz, T t) {
    beans_.put(clz, t);
  }

  /**
   * Returns null for a class never stored; the cast is unchecked.
   */
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> clz) {
    return (T) beans_.get(clz);
  }

  /**
   * The cast happens at the caller's assignment, so a wrong view type fails there with
   * ClassCastException.
   */
  @Override
  @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
