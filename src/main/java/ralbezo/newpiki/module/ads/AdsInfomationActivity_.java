/*
 * Subclass of AdsInfomationActivity that fills in its services and views through the
 * AndroidAnnotations view-notifier API. onCreate makes this activity's notifier the current one,
 * runs init_ to register itself and fetch the input method service and progress indicator, calls
 * the parent onCreate, and then restores the old notifier. setContentView fires the notifier, so
 * onViewChanged binds the root layout and the two text views and then calls afterViews, which
 * starts the download. IntentBuilder_ launches the activity from a Context or a Fragment.
 */
package ralbezo.newpiki.module.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class AdsInfomationActivity_
  extends AdsInfomationActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier owned by this activity; init_ registers it as the listener, and each setContentView
   * overload fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap();
  
  private void init_(Bundle savedInstanceState)
  {
    // Attaches to the notifier onCreate has just made current, which is onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
    this.pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
  }
  
  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  public <T> T getBean(Class<T> clazz)
  {
    return (T)this.beans_.get(clazz);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The previous notifier is kept and restored after super.onCreate, so registrations made later
    // do not attach to this activity.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires onViewChanged, which in turn runs afterViews and starts the sponsor
    // download.
    setContentView(R.layout.activity_ads_infomation);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // All three fields must resolve: afterViews pads activityAdsInfomation, and onPostExecute
    // writes to both text views without null checks.
    this.activityAdsInfomation = ((LinearLayout)hasViews.internalFindViewById(R.id.activityAdsInfomation));
    this.adsInfoTitle = ((TextView)hasViews.internalFindViewById(R.id.adsInfoTitle));
    this.adsInfoDescription = ((TextView)hasViews.internalFindViewById(R.id.adsInfoDescription));
    // Any later setContentView call runs afterViews again, which sets up the toolbar and starts
    // another download.
    afterViews();
  }
  
  public <T> void putBean(Class<T> clazz, T value)
  {
    this.beans_.put(clazz, value);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Fires only after the parent has installed the layout, so internalFindViewById finds the new
    // views.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static IntentBuilder_ intent(Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static class IntentBuilder_
    extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragmentSupport_;
    
    public IntentBuilder_(Context context)
    {
      super(context, AdsInfomationActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // A fragment receives the result itself. An Activity context receives it through
      // ActivityCompat with any stored options. Any other context only starts the activity and
      // requestCode goes unused.
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent);
      }
      return new PostActivityStarter(this.context);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      // Uses fragment.getActivity() as the context, so the fragment must be attached when the
      // builder is created.
      super(fragment.getActivity(), AdsInfomationActivity_.class);
      this.fragmentSupport_ = fragment;
    }
  }
}
