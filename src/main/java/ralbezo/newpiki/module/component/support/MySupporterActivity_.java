/*
 * Subclasses MySupporterActivity and connects it to its layout through the AndroidAnnotations
 * view-change notifier. onCreate registers this object as listener, fills the inherited helper
 * fields and reads the editorUid extra, then sets the content view. Setting the content view
 * triggers onViewChanged, which binds views and the close button and finally calls afterViews. The
 * static intent() builders create the launching Intent with the editorUid extra. A per-instance
 * map backs getBean and putBean.
 */
package ralbezo.newpiki.module.component.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class MySupporterActivity_
  extends MySupporterActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * This key matches the literal used by injectExtras_ and by IntentBuilder_.editorUid.
   */
  public static final String EDITOR_UID_EXTRA = "editorUid";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This instance's notifier is swapped in so that the registration in init_ attaches to it, and
    // the previous notifier is restored after super.onCreate. setContentView comes last, so
    // onViewChanged fires only after the base onCreate has finished.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_my_supporter_list);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Assigns the inherited inputMethodManager and pikiProgressIndicator fields before any view is
    // bound.
    inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
    injectExtras_();
  }

  /**
   * Every setContentView overload notifies listeners, so views are rebound whichever overload is
   * used.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Re-reading the extras keeps editorUid in step with a replacement intent. afterViews is not run
   * again, so data that is already loaded stays as it is.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  /**
   * editorUid is only overwritten when the key is present, so missing extras leave its current
   * value. The value is read as a Serializable and cast to Integer.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("editorUid")) {
        this.editorUid = ((Integer) extras_.getSerializable("editorUid"));
      }
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((RelativeLayout) hasViews.internalFindViewById(R.id.toolbar));
    rvContentsList = ((RecyclerView) hasViews.internalFindViewById(R.id.rvContentsList));
    {
      View view = hasViews.internalFindViewById(R.id.btnClose);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MySupporterActivity_.this.btnClose();
          }

        }
        );
      }
    }
    afterViews();
  }

  public static MySupporterActivity_.IntentBuilder_ intent(Context context) {
    return new MySupporterActivity_.IntentBuilder_(context);
  }

  public static MySupporterActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new MySupporterActivity_.IntentBuilder_(supportFragment);
  }

  /**
   * Unchecked cast. It returns null when no bean was stored for the class.
   */
  public <T >T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  public <T >void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  public static class IntentBuilder_
    extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MySupporterActivity_.class);
    }

    /**
     * Uses the fragment's activity as the context and keeps the fragment, so startForResult can
     * deliver the result to the fragment.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), MySupporterActivity_.class);
      fragmentSupport_ = fragment;
    }

    public MySupporterActivity_.IntentBuilder_ editorUid(Integer editorUid) {
      return ((MySupporterActivity_.IntentBuilder_) super.extra("editorUid", editorUid));
    }

    /**
     * The fragment is tried first, then an Activity context, which keeps the stored options. Any
     * other context falls back to a plain startActivity, and in that case no result comes back.
     */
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
