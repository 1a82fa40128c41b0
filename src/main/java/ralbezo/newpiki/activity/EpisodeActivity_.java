/*
 * Wires up an EpisodeActivity for the AndroidAnnotations runtime. During onCreate it injects
 * shared collaborators and the launching intent's extras. Every setContentView call then fires
 * onViewChanged, which binds each view field and calls init(). Results from activities this screen
 * starts are routed by request code to typed callbacks, each given one boolean read from the
 * result extras. IntentBuilder_ builds the launch intent with the contents and inflowPath extras
 * and picks how to start it.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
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
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.ads.CommentCaulyAdsController_;
import ralbezo.newpiki.module.ads.CommentNitmusAdsController_;
import ralbezo.newpiki.module.component.ugcard.CommentManager_;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class EpisodeActivity_
  extends EpisodeActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * The first key, plus REFRESH_EXTRA and REFRESH_PAID_STATUS_EXTRA, is read from result intents
   * in onActivityResult. CONTENTS_EXTRA and INFLOW_PATH_EXTRA are read from the launching intent.
   */
  public static final String CHANGED_SESSION_EXTRA = "changedSession";
  public static final String CONTENTS_EXTRA = "contents";
  public static final String INFLOW_PATH_EXTRA = "inflowPath";
  public static final String REFRESH_EXTRA = "refresh";
  public static final String REFRESH_PAID_STATUS_EXTRA = "refreshPaidStatus";

  /**
   * One bean per class. putBean replaces any earlier entry for the same class, and getBean returns
   * null for a class never put.
   */
  private final Map<Class<?>, Object> beans = new HashMap<>();
  
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  
  private void init_(Bundle bundle)
  {
    // Registers on whichever notifier is installed right now. onCreate installs
    // viewChangedNotifier before calling this, so onViewChanged is driven by this activity's own
    // setContentView.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.commentNitmusAdsController = CommentNitmusAdsController_.getInstance_(this);
    this.commentCaulyAdsController = CommentCaulyAdsController_.getInstance_(this);
    this.commentManager = CommentManager_.getInstance_(this, null);
    this.eventBus = RxEventBus_.getInstance_(this);
    this.logTransporter = LogTransporter_.getInstance_(this);
    // Runs before super.onCreate, so the base class already sees contents and inflowPath when its
    // own onCreate executes.
    injectExtras_();
  }
  
  private void injectExtras_()
  {
    Bundle extras = getIntent().getExtras();
    // With no extras bundle, or with a key missing, the matching field keeps its current value. A
    // contents extra that is not a Contents throws ClassCastException.
    if (extras != null)
    {
      if (extras.containsKey("contents")) {
        this.contents = ((Contents)extras.getSerializable("contents"));
      }
      if (extras.containsKey("inflowPath")) {
        this.inflowPath = extras.getString("inflowPath");
      }
    }
  }
  
  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  public <T> T getBean(Class<T> beanClass)
  {
    return (T)this.beans.get(beanClass);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Codes other than 5, 400 and 402 only reach super. When data or its extras are null, an empty
    // Bundle is used, so the callback gets false. For example, code 400 with null data calls
    // onChangedActivityResult(resultCode, false).
    switch (requestCode)
    {
    case 5: 
      onChangedSessionActivityResult(resultCode,
          ((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getBoolean("changedSession"));
      break;
    case 400: 
      onChangedActivityResult(resultCode,
          ((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getBoolean("refresh"));
      break;
    case 402: 
      onRefreshPaidStatusActivityResult(resultCode,
          ((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getBoolean("refreshPaidStatus"));
      break;
    default: 
      break;
    }
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // Route view-change notifications to this activity's notifier while injecting dependencies
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    // Injection happens before super.onCreate, and the previous notifier is restored right after
    // it. Views created later by other objects are therefore not registered on this activity's
    // notifier.
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call triggers notifyViewChanged, then onViewChanged, which binds the views and runs
    // init().
    setContentView(R.layout.activity_episode);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.btnBack = ((AppCompatImageButton)hasViews.internalFindViewById(R.id.btn_back));
    this.tvTitle = ((AppCompatTextView)hasViews.internalFindViewById(R.id.tv_title));
    this.btnContentsList = ((AppCompatImageButton)hasViews.internalFindViewById(R.id.btn_contents_list));
    this.btnRate = ((AppCompatImageButton)hasViews.internalFindViewById(R.id.btn_rate));
    this.recylcerviewPhoto = ((RecyclerView)hasViews.internalFindViewById(R.id.recylcerview_photo));
    // Not cast here: the generic return type is inferred from the field's declared type.
    this.toolbar = hasViews.internalFindViewById(R.id.title_layout);
    this.tvComment = ((AppCompatTextView)hasViews.internalFindViewById(R.id.tv_comment));
    this.tvLike = ((AppCompatTextView)hasViews.internalFindViewById(R.id.tv_like));
    this.btnCardShare = ((AppCompatImageButton)hasViews.internalFindViewById(R.id.btn_card_share));
    this.tvTurn = ((AppCompatTextView)hasViews.internalFindViewById(R.id.tv_turn));
    this.bottomView = hasViews.internalFindViewById(R.id.bottom_nav);
    this.btnLeft = ((AppCompatImageButton)hasViews.internalFindViewById(R.id.btn_left));
    this.btnRight = ((AppCompatImageButton)hasViews.internalFindViewById(R.id.btn_right));
    // Called last, so every view field is already bound when init() uses it.
    init();
  }
  
  public <T> void putBean(Class<T> beanClass, T bean)
  {
    this.beans.put(beanClass, bean);
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Every setContentView overload notifies. Replacing the content view rebinds the fields and
    // runs init() again.
    this.viewChangedNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Extras are re-read from the new intent, but only keys it contains overwrite fields. Values
    // from the old intent survive otherwise.
    injectExtras_();
  }
  
  public static IntentBuilder_ intent(Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewChangedNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewChangedNotifier.notifyViewChanged(this);
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    /**
     * Stays null when built from a Context. startForResult uses it to decide who receives the
     * result.
     */
    private Fragment fragment;
    
    public IntentBuilder_(Context context)
    {
      super(context, EpisodeActivity_.class);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), EpisodeActivity_.class);
      this.fragment = fragment;
    }
    
    public IntentBuilder_ contents(Contents contents)
    {
      return super.extra("contents", contents);
    }
    
    public IntentBuilder_ inflowPath(String inflowPath)
    {
      return super.extra("inflowPath", inflowPath);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // With a fragment, the result goes to the fragment. With an Activity context, ActivityCompat
      // starts it with lastOptions. Any other context starts it without a result, and requestCode
      // is ignored.
      if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent);
      }
      return new PostActivityStarter(this.context);
    }
  }
}
