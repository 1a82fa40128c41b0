/*
 * Subclass of AdsFullVideoActivity that fills in its services, the ad info extra and its views
 * through the AndroidAnnotations view-notifier API. onCreate makes this activity's own notifier
 * the current one, then runs init_. init_ registers this activity as the listener, fetches the
 * input method service, the progress indicator and the media player instance, and reads the
 * serialized ad info from the intent. After the parent onCreate it restores the old notifier.
 * Every setContentView overload fires the notifier, so onViewChanged binds every view, attaches
 * handlers that forward to the parent's same-named methods, and ends with afterViews.
 * IntentBuilder_ builds the launching intent, carrying the ad info extra.
 */
package ralbezo.newpiki.module.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public final class AdsFullVideoActivity_
  extends AdsFullVideoActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Intent extra key. injectExtras_ and IntentBuilder_.nitmusAdsInfo each repeat the same literal
   * instead of using this constant, so all three must change together.
   */
  public static final String NITMUS_ADS_INFO_EXTRA = "nitmusAdsInfo";
  /**
   * Notifier owned by this activity. onCreate makes it the current notifier while init_ runs, so
   * registerOnViewChangedListener attaches this activity to it, and each setContentView overload
   * fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Map behind putBean and getBean, keyed by class.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap();
  
  /**
   * Has to run before super.onCreate, so the services and the extra are in place before the
   * parent's onCreate uses them.
   */
  private void init_(Bundle savedInstanceState)
  {
    // The static register call attaches to whichever notifier is current, which onCreate has just
    // set to onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
    this.pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
    this.adsSingleMediaPlayer = AdsSingleMediaPlayer_.getInstance_(this);
    injectExtras_();
  }
  
  /**
   * Reads the ad info from the current intent. If there are no extras, or the key is absent,
   * nitmusAdsInfo keeps its earlier value, so a later intent without the extra leaves the previous
   * ad in place.
   */
  private void injectExtras_()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("nitmusAdsInfo")) {
        // A value of any other type stored under this key would throw ClassCastException here.
        this.nitmusAdsInfo = ((NitmusAdsInfo)extras.getSerializable("nitmusAdsInfo"));
      }
    }
  }
  
  /**
   * Starting point for launching this activity from any Context; chain nitmusAdsInfo(...) and then
   * start the builder.
   */
  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  /**
   * Unchecked cast; returns null for a class that was never put.
   */
  public <T> T getBean(Class<T> clazz)
  {
    return (T)this.beans_.get(clazz);
  }
  
  /**
   * Lets onViewChanged look up ids in this activity's content view.
   */
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // replaceNotifier returns the previous current notifier. It is restored right after
    // super.onCreate, so registrations made later do not attach to this activity.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after the old notifier is back. The overridden setContentView fires
    // onViewChangedNotifier_, which calls onViewChanged below.
    setContentView(R.layout.activity_ads_full_video);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // An id that is missing from the layout yields null; that field stays null and the null check
    // below skips its listener.
    this.parentLayout = ((FrameLayout)hasViews.internalFindViewById(R.id.parentLayout));
    this.adsBackground = hasViews.internalFindViewById(R.id.adsBackground);
    this.closeButton = ((ImageButton)hasViews.internalFindViewById(R.id.closeButton));
    this.videoViewContainer = ((RelativeLayout)hasViews.internalFindViewById(R.id.videoViewContainer));
    this.textureView = ((TextureView)hasViews.internalFindViewById(R.id.textureView));
    this.videoAlphaView = hasViews.internalFindViewById(R.id.videoAlphaView);
    this.loadingProgress = ((ProgressBar)hasViews.internalFindViewById(R.id.loadingProgress));
    this.playPauseBtn = ((ImageButton)hasViews.internalFindViewById(R.id.playPauseBtn));
    this.soundBtn = ((ImageButton)hasViews.internalFindViewById(R.id.soundBtn));
    this.sponsoredInteractionWrapper = ((RelativeLayout)hasViews.internalFindViewById(R.id.sponsoredInteractionWrapper));
    this.sponsoredButton = ((ImageView)hasViews.internalFindViewById(R.id.sponsoredButton));
    this.includeVideoLandingButton = ((LinearLayout)hasViews.internalFindViewById(R.id.includeVideoLandingButton));
    this.includeVideoLandingText = ((TextView)hasViews.internalFindViewById(R.id.includeVideoLandingText));
    this.includeVideoLandingArrowIcon = ((ImageView)hasViews.internalFindViewById(R.id.includeVideoLandingArrowIcon));
    this.sponsoredTooltipLayout = ((RelativeLayout)hasViews.internalFindViewById(R.id.sponsoredTooltipLayout));
    this.sponsoredTooltipQuestion = ((TextView)hasViews.internalFindViewById(R.id.sponsoredTooltipQuestion));
    this.completeInteractionWrapper = ((LinearLayout)hasViews.internalFindViewById(R.id.completeInteractionWrapper));
    this.refreshButton = ((LinearLayout)hasViews.internalFindViewById(R.id.refreshButton));
    this.refreshText = ((TextView)hasViews.internalFindViewById(R.id.refreshText));
    this.refreshIcon = ((ImageView)hasViews.internalFindViewById(R.id.refreshIcon));
    this.completeLandingButton = ((LinearLayout)hasViews.internalFindViewById(R.id.completeLandingButton));
    this.completeLandingText = ((TextView)hasViews.internalFindViewById(R.id.completeLandingText));
    this.completeLandingIcon = ((ImageView)hasViews.internalFindViewById(R.id.completeLandingIcon));
    this.emVideoController = ((EMVideoController)hasViews.internalFindViewById(R.id.emVideoController));
    this.bottomLayout = ((RelativeLayout)hasViews.internalFindViewById(R.id.bottomLayout));
    this.brandWrapper = ((RelativeLayout)hasViews.internalFindViewById(R.id.brandWrapper));
    this.brandImage = ((ImageView)hasViews.internalFindViewById(R.id.brandImage));
    this.brandName = ((TextView)hasViews.internalFindViewById(R.id.brandName));
    this.likeButtonWrapper = ((LinearLayout)hasViews.internalFindViewById(R.id.likeButtonWrapper));
    this.likeIconNormal = ((ImageView)hasViews.internalFindViewById(R.id.likeIconNormal));
    this.likeIconActivated = ((ImageView)hasViews.internalFindViewById(R.id.likeIconActivated));
    this.likeCount = ((TextView)hasViews.internalFindViewById(R.id.likeCount));
    this.bottomBlockView = hasViews.internalFindViewById(R.id.bottomBlockView);
    if (this.closeButton != null) {
      this.closeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          AdsFullVideoActivity_.this.closeButton();
        }
      });
    }
    if (this.adsBackground != null) {
      this.adsBackground.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          AdsFullVideoActivity_.this.adsBackground();
        }
      });
    }
    if (this.videoViewContainer != null) {
      this.videoViewContainer.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          AdsFullVideoActivity_.this.videoViewContainer();
        }
      });
    }
    if (this.sponsoredButton != null) {
      this.sponsoredButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          AdsFullVideoActivity_.this.sponsoredButton();
        }
      });
    }
    if (this.sponsoredTooltipQuestion != null) {
      this.sponsoredTooltipQuestion.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          AdsFullVideoActivity_.this.sponsoredTooltipQuestion();
        }
      });
    }
    if (this.completeInteractionWrapper != null) {
      this.completeInteractionWrapper.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          AdsFullVideoActivity_.this.completeInteractionWrapper();
        }
      });
    }
    if (this.bottomBlockView != null) {
      this.bottomBlockView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          AdsFullVideoActivity_.this.bottomBlockView();
        }
      });
    }
    if (this.brandImage != null) {
      this.brandImage.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          AdsFullVideoActivity_.this.brandImage();
        }
      });
    }
    if (this.brandName != null) {
      this.brandName.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          AdsFullVideoActivity_.this.brandName();
        }
      });
    }
    if (this.likeButtonWrapper != null) {
      this.likeButtonWrapper.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          AdsFullVideoActivity_.this.likeButtonWrapper();
        }
      });
    }
    // These three views use touch listeners that pass on the raw MotionEvent and return true. Each
    // view therefore consumes every event, and the parent methods must tell down, move and up
    // apart themselves.
    if (this.includeVideoLandingButton != null) {
      this.includeVideoLandingButton.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
          AdsFullVideoActivity_.this.includeVideoLandingButton(event);
          return true;
        }
      });
    }
    if (this.refreshButton != null) {
      this.refreshButton.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
          AdsFullVideoActivity_.this.refreshButton(event);
          return true;
        }
      });
    }
    if (this.completeLandingButton != null) {
      this.completeLandingButton.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
          AdsFullVideoActivity_.this.completeLandingButton(event);
          return true;
        }
      });
    }
    // afterViews runs only after every field is bound and every listener is set. Any later
    // setContentView call fires the notifier again and repeats both binding and afterViews.
    afterViews();
  }
  
  /**
   * Each call schedules its own delayed task on the main thread, so several calls within the
   * second each run the parent method.
   */
  @Override
  public void playByStoredPlayingTime()
  {
    // Runs the inherited playback one second later
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        // Calling super from inside the Runnable reaches AdsFullVideoActivity's version instead of
        // looping back into this override.
        AdsFullVideoActivity_.super.playByStoredPlayingTime();
      }
    }
    , 1000L);
  }
  
  public <T> void putBean(Class<T> clazz, T value)
  {
    this.beans_.put(clazz, value);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    // The notifier fires only after the parent has installed the layout, so internalFindViewById
    // finds the new views.
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Reading the extras again keeps nitmusAdsInfo in step with the replacement intent.
    injectExtras_();
  }
  
  /**
   * Fragment variant; startForResult then delivers the result to that fragment.
   */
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
  
  /**
   * Wraps an Intent aimed at this class. Extras added here are read back by injectExtras_ when the
   * activity is created.
   */
  public static class IntentBuilder_
    extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragmentSupport_;
    
    public IntentBuilder_(Context context)
    {
      super(context, AdsFullVideoActivity_.class);
    }
    
    public IntentBuilder_ nitmusAdsInfo(NitmusAdsInfo nitmusAdsInfo)
    {
      // Stored under the same key that injectExtras_ reads back with getSerializable.
      return super.extra("nitmusAdsInfo", nitmusAdsInfo);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // A fragment receives the result itself. An Activity context receives it through
      // ActivityCompat along with any stored options. Any other context cannot receive a result,
      // so it only starts the activity and requestCode goes unused.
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
      // Uses fragment.getActivity() as the context, so the fragment must be attached to an
      // activity when the builder is created.
      super(fragment.getActivity(), AdsFullVideoActivity_.class);
      this.fragmentSupport_ = fragment;
    }
  }
}
