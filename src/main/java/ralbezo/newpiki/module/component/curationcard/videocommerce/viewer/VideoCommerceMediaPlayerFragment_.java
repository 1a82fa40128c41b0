/*
 * Supplies the framework wiring for VideoCommerceMediaPlayerFragment, using the same layout and
 * view set as the ExoPlayer variant. During onCreate the fragment registers with its own notifier
 * and picks up the serialized viewer args and the event bus. onCreateView keeps the superclass
 * view or inflates fragment_video_commerce_viewer. onViewCreated triggers onViewChanged, which
 * binds the views, attaches the touch click handler and calls _afterViews. onDestroyView nulls
 * every bound view, and builder() produces instances that carry the args in their arguments
 * bundle.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.curationcard.videocommerce.model.VideoCommerceViewerArgs;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.view.RippleBackground;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public final class VideoCommerceMediaPlayerFragment_
  extends VideoCommerceMediaPlayerFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Argument key written by the builder and read by injectFragmentArguments_; both repeat the same
   * literal instead of using this constant.
   */
  public static final String VIDEO_COMMERCE_VIEWER_ARGS_ARG = "videoCommerceViewerArgs";
  /**
   * Listeners registered during onCreate land here, and notifyViewChanged in onViewCreated is what
   * calls them.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backing map for getBean and putBean, keyed by class; an unknown class yields null and a
   * repeated put overwrites.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap();
  /**
   * Holds the root view between onCreateView and onDestroyView; internalFindViewById returns null
   * whenever it is unset.
   */
  private View contentView_;

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  /**
   * Called before super.onCreate, so the superclass already sees the injected args and eventBus
   * when its own onCreate runs.
   */
  private void init_(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    eventBus = RxEventBus_.getInstance_(getActivity());
  }

  /**
   * A missing arguments bundle or missing key leaves videoCommerceViewerArgs untouched.
   */
  private void injectFragmentArguments_() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      if (bundle.containsKey("videoCommerceViewerArgs")) {
        videoCommerceViewerArgs = (VideoCommerceViewerArgs) bundle.getSerializable("videoCommerceViewerArgs");
      }
    }
  }

  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  public <T extends View> T internalFindViewById(int id) {
    View view = contentView_;
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier so the static registration in init_ targets it, then
    // restores the previous notifier once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The superclass view wins; the layout is inflated only when it returns null, with
    // attachToRoot false because the fragment manager attaches the view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_video_commerce_viewer, container, false);
    }
    return contentView_;
  }

  public void onDestroyView() {
    super.onDestroyView();
    // Every view field is nulled after the superclass has torn down, so nothing from the destroyed
    // hierarchy stays reachable from here.
    contentView_ = null;
    toolbar = null;
    toolbarTitle = null;
    videoContainer = null;
    exoView = null;
    videoThumbnail = null;
    videoLoadingProgress = null;
    videoPlayback = null;
    videoMute = null;
    videoSeekbar = null;
    videoController = null;
    completeConatiner = null;
    videoReplay = null;
    touchTvContainer = null;
    videoTagPointView = null;
    videoTimeStamp = null;
    videocommerceInfoContainer = null;
    videocommerceInfo = null;
    videocommerceInfoStopButton = null;
    stopButtonAnimation = null;
    videocommerceInfoTitle = null;
    videocommerceInfoDesc = null;
    videocommerceInfoChild = null;
    loadingProgressBarContainer = null;
    videoReplayContainer = null;
    showProductContainer = null;
    videoTouchView = null;
    playButtonLayout = null;
  }

  /**
   * Reached from onViewCreated via the notifier; lookups use contentView_, so an id absent from
   * the layout leaves its field null. _afterViews runs only after all fields are assigned.
   */
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbarTitle));
    videoContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.videoContainer));
    exoView = ((ExoTextureView) hasViews.internalFindViewById(R.id.exoView));
    videoThumbnail = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.videoThumbnail));
    videoLoadingProgress = ((ImageView) hasViews.internalFindViewById(R.id.videoLoadingProgress));
    videoPlayback = ((ImageView) hasViews.internalFindViewById(R.id.videoPlayback));
    videoMute = ((ImageView) hasViews.internalFindViewById(R.id.videoMute));
    videoSeekbar = ((SeekBar) hasViews.internalFindViewById(R.id.videoSeekbar));
    videoController = hasViews.internalFindViewById(R.id.videoController);
    completeConatiner = ((LinearLayout) hasViews.internalFindViewById(R.id.completeConatiner));
    videoReplay = ((ImageView) hasViews.internalFindViewById(R.id.videoReplay));
    touchTvContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.touchTvContainer));
    videoTagPointView = ((FrameLayout) hasViews.internalFindViewById(R.id.videoTagPointView));
    videoTimeStamp = ((TextView) hasViews.internalFindViewById(R.id.videoTimeStamp));
    videocommerceInfoContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.videocommerceInfoContainer));
    videocommerceInfo = ((RelativeLayout) hasViews.internalFindViewById(R.id.videocommerceInfo));
    videocommerceInfoStopButton = ((ImageView) hasViews.internalFindViewById(R.id.videocommerceInfoStopButton));
    stopButtonAnimation = ((RippleBackground) hasViews.internalFindViewById(R.id.stopButtonAnimation));
    videocommerceInfoTitle = ((TextView) hasViews.internalFindViewById(R.id.videocommerceInfoTitle));
    videocommerceInfoDesc = ((TextView) hasViews.internalFindViewById(R.id.videocommerceInfoDesc));
    videocommerceInfoChild = ((RelativeLayout) hasViews.internalFindViewById(R.id.videocommerceInfoChild));
    loadingProgressBarContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.loadingProgressBarContainer));
    videoReplayContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.videoReplayContainer));
    showProductContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.showProductContainer));
    videoTouchView = ((FrameLayout) hasViews.internalFindViewById(R.id.videoTouchView));
    playButtonLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.playButtonLayout));
    // The click handler is attached only when the layout actually contains videoTouchView.
    if (videoTouchView != null) {
      videoTouchView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          videoTouchView();
        }
      });
    }
    _afterViews();
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying after super.onViewCreated lets the superclass finish its own setup before views
    // are bound.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, VideoCommerceMediaPlayerFragment> {

    public VideoCommerceMediaPlayerFragment build() {
      // Instantiates the subclass so the wiring here applies, then hands back the base type with
      // the collected args.
      VideoCommerceMediaPlayerFragment_ fragment = new VideoCommerceMediaPlayerFragment_();
      fragment.setArguments(args);
      return fragment;
    }

    public FragmentBuilder_ videoCommerceViewerArgs(VideoCommerceViewerArgs videoCommerceViewerArgs) {
      // Saved with putSerializable under the key that injectFragmentArguments_ reads, so it must
      // be set before build.
      args.putSerializable("videoCommerceViewerArgs", videoCommerceViewerArgs);
      return this;
    }
  }

}
