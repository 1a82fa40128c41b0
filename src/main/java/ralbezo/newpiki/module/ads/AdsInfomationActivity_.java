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

import p.a.a.c.f_2;
import p.a.a.d.a_2;
import p.a.a.d.b;
import p.a.a.d.c;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

/**
 * Generated subclass that binds the three views of AdsInfomationActivity. It is the class that
 * startActivity launches.
 */
public final class AdsInfomationActivity_
  extends AdsInfomationActivity
  implements a_2, b
{
  private final c onViewChangedNotifier_ = new c();
  private final Map<Class<?>, Object> beans_ = new HashMap();
  
  private void init_(Bundle savedInstanceState)
  {
    c.registerOnViewChangedListener(this);
    this.inputMethodManager = ((InputMethodManager)getSystemService("input_method"));
    this.pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
  }
  
  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  /**
   * Returns null for a class never stored.
   */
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
    // init_ runs before super.onCreate, so the injected fields are set when the base onCreate
    // runs. setContentView comes after it.
    c previousNotifier = c.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    c.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_ads_infomation);
  }
  
  /**
   * Runs after each setContentView. A missing id leaves its field null. afterViews needs
   * activityAdsInfomation set on API 21 and up.
   */
  @Override
  public void onViewChanged(a_2 hasViews)
  {
    this.activityAdsInfomation = ((LinearLayout)hasViews.internalFindViewById(R.id.activityAdsInfomation));
    this.adsInfoTitle = ((TextView)hasViews.internalFindViewById(R.id.adsInfoTitle));
    this.adsInfoDescription = ((TextView)hasViews.internalFindViewById(R.id.adsInfoDescription));
    // afterViews starts a new download each time setContentView is called.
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
    extends p.a.a.c.a_2<IntentBuilder_>
  {
    private Fragment fragmentSupport_;
    
    public IntentBuilder_(Context context)
    {
      super(context, AdsInfomationActivity_.class);
    }
    
    /**
     * A fragment takes precedence. With a non-Activity context, the request code and lastOptions
     * are dropped and no result is returned.
     */
    @Override
    public f_2 startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent);
      }
      return new f_2(this.context);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getLifecycleActivity(), AdsInfomationActivity_.class);
      this.fragmentSupport_ = fragment;
    }
  }
}
