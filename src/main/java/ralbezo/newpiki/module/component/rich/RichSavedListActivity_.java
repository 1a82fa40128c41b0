/*
 * Subclass that connects RichSavedListActivity to the AndroidAnnotations runtime: it injects the
 * singleton helpers, binds the toolbar and list views from the layout, and then calls afterViews.
 * The order in onCreate matters. This activity's notifier is made current while init_ registers
 * the activity as a listener, then the previous notifier is restored. Only after that is the
 * layout set, so the view-changed callback fires once the views exist. IntentBuilder_ starts this
 * screen from either a Context or a support Fragment.
 */
package ralbezo.newpiki.module.component.rich;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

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

public final class RichSavedListActivity_ extends RichSavedListActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs while this activity's notifier is current, so the listener registered in init_ attaches
    // to it and not to an outer notifier.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    setContentView(R.layout.activity_rich_saved);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
    // contentsManager must be set here, because afterViews calls init on it as soon as the layout
    // is bound.
    contentsManager = RichContentsManager_.getInstance_(this, null);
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

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Views are looked up only after the content view exists; afterViews then runs with both
    // fields set.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    afterViews();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Beans are keyed by class, so putting the same class again replaces the earlier bean.
   */
  public <T> void putBean(Class<T> beanClazz, T bean) {
    beans_.put(beanClazz, bean);
  }

  /**
   * Unchecked cast; returns null for a class that was never put.
   */
  public <T> T getBean(Class<T> beanClazz) {
    return ((T) beans_.get(beanClazz));
  }

  public static RichSavedListActivity_.IntentBuilder_ intent(Context context) {
    return new RichSavedListActivity_.IntentBuilder_(context);
  }

  public static RichSavedListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new RichSavedListActivity_.IntentBuilder_(supportFragment);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<RichSavedListActivity_.IntentBuilder_> {

    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, RichSavedListActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), RichSavedListActivity_.class);
      fragment_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment-built intent delivers its result to the fragment. A non-Activity context cannot
      // receive a result, so it falls back to a plain start and the request code goes unused.
      if (fragment_ != null) {
        fragment_.startActivityForResult(intent, requestCode);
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
