/*
 * Wires SubcribingActivity at runtime. onCreate installs this instance's view-change notifier,
 * injects the intent extras and calls init before super.onCreate, then restores the previous
 * notifier and sets the layout. Every setContentView override notifies listeners, so onViewChanged
 * binds the toolbar and runs afterViews once the layout exists. IntentBuilder_ writes extras under
 * the same keys that injectExtras_ reads, and it can launch from a Context or from a support
 * Fragment.
 */
package ralbezo.newpiki.module.component.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.User;

public final class SubcribingActivity_ extends SubcribingActivity
    implements HasViews, OnViewChangedListener  {


  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Holds one object per class key; getBean's unchecked cast is sound only because putBean ties
   * each value's type to its key.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  public static final String IS_MY_PAGE_EXTRA = "isMyPage";

  public static final String USER_EXTRA = "user";

  public static final String USER_ID_EXTRA = "userId";

  public static final String IS_EDITOR_EXTRA = "isEditor";

  private void init_(Bundle savedInstanceState) {
    // This registers with whichever notifier is currently installed, which onCreate has just
    // swapped to onViewChangedNotifier_, so later view changes reach this activity.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    init();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // Each extra is read only if its key is present, so missing keys keep the field's current
    // value (0, null or false at first launch).
    if (extras_!= null) {
      if (extras_.containsKey(USER_ID_EXTRA)) {
        userId = extras_.getInt(USER_ID_EXTRA);
      }
      if (extras_.containsKey(USER_EXTRA)) {
        user = ((User) extras_.getSerializable(USER_EXTRA));
      }
      if (extras_.containsKey(IS_MY_PAGE_EXTRA)) {
        isMyPage = extras_.getBoolean(IS_MY_PAGE_EXTRA);
      }
      if (extras_.containsKey(IS_EDITOR_EXTRA)) {
        isEditor = extras_.getBoolean(IS_EDITOR_EXTRA);
      }
    }
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must wrap init_ so registration lands on this instance's notifier; the previously
    // installed notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // The layout is set after init has run, and setContentView triggers onViewChanged, so the
    // toolbar is bound before afterViews and initToolbar use it.
    setContentView(R.layout.activity_subscribing);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent only overwrites the fields for keys it contains; init and afterViews are not
    // rerun, so the fragment that is already shown keeps the earlier values.
    injectExtras_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    afterViews();
  }

  @SuppressWarnings({
      "unchecked",
      "TypeParameterUnusedInFormals"
  })
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SubcribingActivity_.class);
    }

    public IntentBuilder_(Fragment fragmentSupport) {
      super(fragmentSupport.getActivity(), SubcribingActivity_.class);
      fragmentSupport_ = fragmentSupport;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment launch delivers the result to that fragment, and an Activity context uses
      // ActivityCompat with lastOptions. Any other Context falls back to plain startActivity, so
      // requestCode has no effect there.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_ user(User user) {
      // These literal keys match the *_EXTRA constants that injectExtras_ reads; if the two sides
      // differ, the value silently stays at its default.
      return super.extra("user", user);
    }

    public IntentBuilder_ userId(int userId) {
      return super.extra("userId", userId);
    }

    public IntentBuilder_ isMyPage(boolean isMyPage) {
      return super.extra("isMyPage", isMyPage);
    }

    public IntentBuilder_ isEditor(boolean isEditor) {
      return super.extra("isEditor", isEditor);
    }

  }

}
