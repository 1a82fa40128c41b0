/*
 * Sets up EditorsOtherDetailActivity and provides its launch builder. IntentBuilder_ writes the
 * uploader name, ids and category into the Intent under the public keys. During onCreate,
 * logTranspoter is obtained first and injectExtras_ then reads those keys back into the parent's
 * fields. Setting the layout fires the view-changed callback, which looks up the toolbar, title
 * and list views and only then calls afterViews, so the parent's setup finds every field it needs
 * already assigned.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;

public final class EditorsOtherDetailActivity_ extends EditorsOtherDetailActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  /**
   * These keys are shared by the builder setters and injectExtras_, so both sides must use the
   * same names.
   */
  public static final String UPLOADER_NAME_EXTRA = "uploaderName";
  public static final String INQUIRY_UID_EXTRA = "inquiryUid";
  public static final String CONTENTS_ID_EXTRA = "contentsId";
  public static final String CATEGORY_ID_EXTRA = "categoryId";

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The log sender is obtained before the extras and before super.onCreate, so it exists by the
    // time afterViews runs and pages start logging.
    logTranspoter = CurationLogTranspoter_.getInstance_(this);
    injectExtras_();
  }

  /**
   * A missing key leaves its field as it was, which is null on first creation. inquiryUid and
   * contentsId are read as Serializable and cast to Integer, so a value of another type under
   * those keys throws a ClassCastException.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(UPLOADER_NAME_EXTRA)) {
        uploaderName = extras_.getString(UPLOADER_NAME_EXTRA);
      }
      if (extras_.containsKey(INQUIRY_UID_EXTRA)) {
        inquiryUid = (Integer) extras_.getSerializable(INQUIRY_UID_EXTRA);
      }
      if (extras_.containsKey(CONTENTS_ID_EXTRA)) {
        contentsId = (Integer) extras_.getSerializable(CONTENTS_ID_EXTRA);
      }
      if (extras_.containsKey(CATEGORY_ID_EXTRA)) {
        categoryId = extras_.getString(CATEGORY_ID_EXTRA);
      }
    }
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier so init_ registers against it, and restores the previous
    // one after super.onCreate, which already sees the injected fields.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // This inflation triggers onViewChanged and therefore afterViews, which issues the first
    // network request.
    setContentView(R.layout.activity_editor_other_detail);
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
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras from the new Intent; views already filled in, such as the toolbar title, are
    // not refreshed here.
    injectExtras_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All three views are bound before afterViews, which uses each of them.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbarTitle));
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    afterViews();
  }

  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> type) {
    return (T) beans_.get(type);
  }

  public <T> void putBean(Class<T> type, T bean) {
    beans_.put(type, bean);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, EditorsOtherDetailActivity_.class);
    }

    public IntentBuilder_(Fragment supportFragment) {
      super(supportFragment.getActivity(), EditorsOtherDetailActivity_.class);
      fragment = supportFragment;
    }

    public IntentBuilder_ uploaderName(String uploaderName) {
      return super.extra(UPLOADER_NAME_EXTRA, uploaderName);
    }

    public IntentBuilder_ inquiryUid(Integer inquiryUid) {
      // Written as a boxed Integer, matching the Serializable read and cast in injectExtras_.
      return super.extra(INQUIRY_UID_EXTRA, inquiryUid);
    }

    public IntentBuilder_ contentsId(Integer contentsId) {
      return super.extra(CONTENTS_ID_EXTRA, contentsId);
    }

    public IntentBuilder_ categoryId(String categoryId) {
      return super.extra(CATEGORY_ID_EXTRA, categoryId);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment-built launch starts through that fragment. Otherwise, an Activity context
      // starts for a result with the stored options, and any other context starts without a
      // request code, so no result is returned.
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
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
