/*
 * Subclass of SupportActivity that fills in its extras, system services and views. onCreate
 * injects the input method service, the progress indicator and the three Integer extras before the
 * parent's onCreate runs. setContentView then inflates the support layout and fires the notifier,
 * so onViewChanged binds the child views, attaches the two button clicks and finally calls
 * afterViews. The static intent builders write the same extra keys that injectExtras_ reads back,
 * and setIntent repeats the injection so that a replacement intent refreshes the fields.
 */
package ralbezo.newpiki.module.component.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.support.widget.SupportInputLayout;
import ralbezo.newpiki.module.component.support.widget.SupportResultView;
import ralbezo.newpiki.module.component.support.widget.SupportScrollView;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class SupportActivity_
  extends SupportActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Extra keys are shared by IntentBuilder_, which writes them, and injectExtras_, which reads
   * them; changing only one side would leave the field unset.
   */
  public final static String CONTENTS_ID_EXTRA = "contentsId";

  public final static String EDITOR_UID_EXTRA = "editorUid";

  public final static String SUPPORT_AMOUNT_EXTRA = "supportAmount";

  /**
   * Per-instance notifier. setContentView notifies it, and this reaches onViewChanged because
   * init_ registered this activity while this notifier was the current one.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Type-keyed registry filled by putBean and read by getBean; it holds one instance per class,
   * and a second put for the same class replaces the first.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current; onCreate swaps in onViewChangedNotifier_ just
    // before this, so the registration lands on this activity's own notifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
    injectExtras_();
  }

  private void injectExtras_() {
    // getExtras returns null when the intent carries no extras; the whole block is then skipped
    // and the fields keep their previous values.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // Each key is checked separately, so a missing key leaves its field untouched. The value is
      // cast to Integer, so an extra stored as another type, such as a String, throws
      // ClassCastException here.
      if (extras_.containsKey(EDITOR_UID_EXTRA)) {
        editorUid = ((Integer) extras_.getSerializable(EDITOR_UID_EXTRA));
      }
      if (extras_.containsKey(CONTENTS_ID_EXTRA)) {
        contentsId = ((Integer) extras_.getSerializable(CONTENTS_ID_EXTRA));
      }
      if (extras_.containsKey(SUPPORT_AMOUNT_EXTRA)) {
        supportAmount = ((Integer) extras_.getSerializable(SUPPORT_AMOUNT_EXTRA));
      }
    }
  }

  public static SupportActivity_ .IntentBuilder_ intent(Context context) {
    return new SupportActivity_ .IntentBuilder_(context);
  }

  public static SupportActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
    return new SupportActivity_ .IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  public<T >T getBean(Class<T> beanType) {
    // Returns null for a type that was never put.
    return ((T) beans_.get(beanType));
  }

  @Override
  public<T extends View > T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps the static current notifier so that the registration inside init_ targets this
    // instance; the previous notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so the service, indicator and extra fields are already set when
    // the parent's onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // Calls the overridden setContentView, which notifies onViewChanged, so view fields are bound
    // only once this call returns.
    setContentView(R.layout.activity_support);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup returns null if the layout has no view with that id; the casts assume the view
    // types in the layout match.
    editorImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.editorImage));
    tvEditorName = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_editor_name));
    tvEditorLevel = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_editor_level));
    tvLevelUpCurrentPik = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_level_up_current_pik));
    tvLevelUpNeedPik = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_level_up_need_pik));
    svSupport = ((SupportScrollView) hasViews.internalFindViewById(R.id.sv_support));
    splitBar1 = hasViews.internalFindViewById(R.id.split_bar_1);
    splitBar2 = hasViews.internalFindViewById(R.id.split_bar_2);
    activityPosting = ((RelativeLayout) hasViews.internalFindViewById(R.id.activity_posting));
    llSupportContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_support_container));
    supportInputLayout = ((SupportInputLayout) hasViews.internalFindViewById(R.id.input_layout));
    btnCancel = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_cancel));
    btnSupport = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_support));
    supportResultView = ((SupportResultView) hasViews.internalFindViewById(R.id.ll_support_complete_container));
    {
      // The null check covers a layout without this button; the listener only delegates to the
      // parent's handler.
      Button view = btnSupport;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SupportActivity_ .this.onSupportClicked();
          }

        }
        );
      }
    }
    {
      Button view = btnCancel;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SupportActivity_ .this.onFinish();
          }

        }
        );
      }
    }
    // Called last, after every view field and click listener is in place.
    afterViews();
  }

  public<T >void putBean(Class<T> beanType, T bean) {
    beans_.put(beanType, bean);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Every setContentView overload notifies after inflating, so the views are bound again and
    // afterViews runs again each time the content is replaced.
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Replacing the intent re-reads the extras; keys absent from the new intent keep the values
    // from the old one.
    super.setIntent(newIntent);
    injectExtras_();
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
   * Fluent builder for intents that open this activity; its extra setters use the same keys that
   * injectExtras_ reads.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<SupportActivity_.IntentBuilder_ >
  {

    /**
     * Set only by the fragment constructor; when present, the launch and its result go through the
     * fragment.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SupportActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's host activity as the context, so the fragment must be attached when
      // the builder is created.
      super(fragment.getActivity(), SupportActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // There are three launch paths: through the fragment first, then through an Activity context
      // with lastOptions, and otherwise a plain startActivity, in which case the request code is
      // dropped and no result comes back.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          Activity activity = ((Activity)(context));
          ActivityCompat.startActivityForResult(activity, intent, requestCode,lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_ supportAmount(Integer supportAmount) {
      // Stored as an Integer, matching the getSerializable cast on the receiving side.
      return super.extra(SUPPORT_AMOUNT_EXTRA, supportAmount);
    }

    public IntentBuilder_ contentsId(Integer contentsId) {
      return super.extra(CONTENTS_ID_EXTRA, contentsId);
    }

    public IntentBuilder_ editorUid(Integer editorUid) {
      return super.extra(EDITOR_UID_EXTRA, editorUid);
    }

  }

}
