/*
 * Wires PushDetailActivity at runtime. onCreate injects the input method manager, the progress
 * indicator and the user service, then sets the layout. Setting the layout notifies onViewChanged,
 * which looks up each view field, attaches the master switch listener and calls afterViews, so the
 * base class logic runs only after the views exist. An intent builder starts the screen from a
 * context or a fragment.
 */
package ralbezo.newpiki.module.component.setting.push;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.service.UserService_;

public final class PushDetailActivity_ extends PushDetailActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Owned by this instance; listeners registered while it is current are told whenever the content
   * view is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * getBean returns null for a class that was never put and casts without a check.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  public <T> T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // While this notifier is current, init_ registers this activity with it. The previous notifier
    // is restored after super.onCreate, so objects built later register elsewhere.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier swap, so view lookup, afterViews and the first fetch all start here,
    // after super.onCreate.
    setContentView(R.layout.activity_push_detail);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
    userService = UserService_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant re-runs onViewChanged, so setting the content again calls
    // afterViews and fetches again.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static PushDetailActivity_.IntentBuilder_ intent(Context context) {
    return new PushDetailActivity_.IntentBuilder_(context);
  }

  public static PushDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new PushDetailActivity_.IntentBuilder_(fragment);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    pushDetailContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.pushDetailContainer));
    pushStatus = ((TextView) hasViews.internalFindViewById(R.id.pushStatus));
    pushSwitch = ((SwitchCompat) hasViews.internalFindViewById(R.id.pushSwitch));
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    // findViewById gives null when the layout lacks the id; in that case no listener is attached.
    if (pushSwitch!= null) {
      // Each check change, including setChecked in initPushStatus, calls pushSwitch with the new
      // state.
      pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          pushSwitch(b);
        }

      });
    }
    afterViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<PushDetailActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, PushDetailActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), PushDetailActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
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

  }
}
