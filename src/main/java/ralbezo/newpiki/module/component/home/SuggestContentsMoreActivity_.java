/*
 * Extends SuggestContentsMoreActivity so that it sets activity_comm_list as the content, finds the
 * toolbar and recycler view, and then calls init. Each setContentView overload fires the
 * view-changed notifier, so onViewChanged, and with it init, runs again whenever content is set.
 * intent(...) builds an intent for this class from a context or a support fragment. startForResult
 * sends the result to the fragment when one was given.
 */
package ralbezo.newpiki.module.component.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import ralbezo.newpiki.livekit.widget.CommonTitleBar;

public final class SuggestContentsMoreActivity_ extends SuggestContentsMoreActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // While this notifier is current, init_ registers the activity on it instead of on whichever
    // notifier was current before.
    OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(oldNotifier);
    // The previous notifier is already back at this point, but setContentView calls this
    // activity's own notifier directly, and the listener was registered on that one, so
    // onViewChanged still runs.
    setContentView(R.layout.activity_comm_list);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notifier fires after the parent has set the content, so findViewById can see the new
    // views.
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

  public static SuggestContentsMoreActivity_.IntentBuilder_ intent(Context context) {
    return new SuggestContentsMoreActivity_.IntentBuilder_(context);
  }

  public static SuggestContentsMoreActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new SuggestContentsMoreActivity_.IntentBuilder_(supportFragment);
  }

  public <T> T getBean(Class<T> clazz) {
    // Unchecked cast; it gives null for a class that was never put.
    return (T)beans_.get(clazz);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The activity's findViewById searches the whole window.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both views must be present, because init uses each of them directly.
    toolbar = (CommonTitleBar) hasViews.internalFindViewById(R.id.toolbar);
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
    // init creates a new adapter and requests offset 0, so every setContentView call reloads the
    // list from the start.
    init();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<SuggestContentsMoreActivity_.IntentBuilder_> {

    /**
     * Set only by the fragment constructor; when it is null, startForResult starts from the
     * context instead.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SuggestContentsMoreActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment must be attached, because its activity becomes the builder's context.
      super(fragment.getActivity(), SuggestContentsMoreActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
        // Starting through the fragment sends the result to that fragment.
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          Activity activity = (Activity) context;
          // Any options set on the builder are passed with the request.
          ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
        } else {
          // A context that is not an Activity cannot receive a result, so the request code is
          // dropped and the activity is started plainly.
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
