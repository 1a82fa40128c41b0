/*
 * Lazily created single instance of AdsHeadlineVideoLogController. getInstance_ builds it on the
 * first call from the application context, so the Context passed to later calls is ignored. While
 * constructing, it clears the current notifier so that no view listener attaches to the
 * controller, and restores the notifier afterwards.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdsHeadlineVideoLogController_
  extends AdsHeadlineVideoLogController
{
  private static AdsHeadlineVideoLogController_ instance_;
  private Context context_;
  private Object rootFragment_;
  
  private AdsHeadlineVideoLogController_(Context context)
  {
    super(context);
    this.context_ = context;
  }
  
  public static AdsHeadlineVideoLogController_ getInstance_(Context context)
  {
    // The first call creates the instance; later calls return the stored one.
    if (instance_ == null)
    {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new AdsHeadlineVideoLogController_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }
  
  private AdsHeadlineVideoLogController_(Context context, Object rootFragment)
  {
    super(context);
    this.context_ = context;
    this.rootFragment_ = rootFragment;
  }
  
  private void init_() {}
}
