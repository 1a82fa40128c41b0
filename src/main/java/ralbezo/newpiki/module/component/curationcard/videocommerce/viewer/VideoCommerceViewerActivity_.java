/*
 * Activity that takes serialized viewer arguments from its launching intent and runs afterViews
 * once its layout is set, using the AndroidAnnotations notifier and builder APIs. onCreate makes
 * this activity's own notifier the current one. It then reads the extras and registers itself as
 * listener, and restores the previous notifier before setting the layout. Every setContentView
 * overload notifies that listener, so afterViews runs after each content change. IntentBuilder_
 * builds the launch intent with the arguments extra and chooses how to start the activity.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.curationcard.videocommerce.model.VideoCommerceViewerArgs;

public final class VideoCommerceViewerActivity_ extends VideoCommerceViewerActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Key under which IntentBuilder_ stores the arguments and injectExtras_ reads them back; both
   * places use the same literal, so they must stay equal.
   */
  public static final String VIEWER_COMMERECE_ARGS_EXTRA = "viewerCommereceArgs";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap();

  /**
   * Must run while onViewChangedNotifier_ is the current notifier, because registration goes to
   * whichever notifier is current at that moment.
   */
  private void init_(Bundle savedInstanceState)
  {
    injectExtras_();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  private void injectExtras_()
  {
    Bundle extras = getIntent().getExtras();
    // Leaves viewerCommereceArgs unchanged when there are no extras or the key is absent, so a new
    // intent without the key keeps the earlier arguments.
    if ((extras != null) && (extras.containsKey("viewerCommereceArgs")))
      this.viewerCommereceArgs = ((VideoCommerceViewerArgs)extras.getSerializable("viewerCommereceArgs"));
  }

  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }

  public <T> T getBean(Class<T> beanClass)
  {
    return (T) this.beans_.get(beanClass);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Makes this activity's notifier current so that listener registration in init_ and
    // super.onCreate targets it; the old notifier is restored right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the overridden setContentView, which notifies the registered listener and so
    // calls afterViews once the views exist.
    setContentView(R.layout.activity_viewer);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    afterViews();
  }

  public <T> void putBean(Class<T> beanClass, T bean)
  {
    this.beans_.put(beanClass, bean);
  }

  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Reads the extras again so that arguments carried by a new intent replace the injected ones.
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
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, VideoCommerceViewerActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), VideoCommerceViewerActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    public VideoCommerceViewerActivity_.IntentBuilder_ viewerCommereceArgs(VideoCommerceViewerArgs viewerCommereceArgs)
    {
      return super.extra("viewerCommereceArgs", viewerCommereceArgs);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // A fragment is preferred so the result returns to it. Otherwise an Activity context starts
      // for a result with any stored options, and a plain context starts with no result.
      if (this.fragmentSupport_ != null)
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      else if ((this.context instanceof Activity))
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      else
        this.context.startActivity(this.intent);
      return new PostActivityStarter(this.context);
    }
  }
}
