/*
 * Adds the framework wiring around VideoCommerceExoPlayerFragment. It reads the serialized viewer
 * args from the fragment arguments, gets the event bus, inflates fragment_video_commerce_viewer
 * when the superclass supplies no view, and binds every view field. onCreate installs this
 * instance's notifier so that init_ registers the fragment with it. onViewCreated then fires that
 * notifier, which runs onViewChanged to look up the views, attach the touch handler and call
 * _afterViews. onDestroyView drops those view references again, and instances are made through
 * builder(), which stores the args in the arguments bundle.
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

public final class VideoCommerceExoPlayerFragment_
  extends VideoCommerceExoPlayerFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Bundle key shared by the builder's setter and injectFragmentArguments_; both spell it out as a
   * literal, so a rename must touch all three places.
   */
  public static final String VIDEO_COMMERCE_VIEWER_ARGS_ARG = "videoCommerceViewerArgs";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Per-class object store behind getBean and putBean; a class that was never put maps to null,
   * and putting the same class again replaces its earlier object.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap();
  /**
   * Root of the layout, set in onCreateView and cleared in onDestroyView; while it is null every
   * internalFindViewById call returns null.
   */
  private View contentView_;

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  /**
   * Runs from onCreate before super.onCreate, so videoCommerceViewerArgs and eventBus are already
   * set when the superclass's onCreate executes.
   */
  private void init_(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    eventBus = RxEventBus_.getInstance_(getActivity());
  }

  /**
   * With no arguments, or with the key absent, videoCommerceViewerArgs is left unchanged rather
   * than cleared.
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

  /**
   * The cast to T is unchecked, so asking for the wrong view type fails only where the result is
   * used.
   */
  public <T extends View> T internalFindViewById(int id) {
    View view = contentView_;
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this fragment's notifier the target of the static
    // registerOnViewChangedListener call in init_ and returns the one it displaced; that one is
    // put back after super.onCreate so later registrations elsewhere are not routed here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Fallback when the superclass returns null; attachToRoot is false because the fragment
      // manager adds the returned view to the container itself.
      contentView_ = inflater.inflate(R.layout.fragment_video_commerce_viewer, container, false);
    }
    return contentView_;
  }

  public void onDestroyView() {
    super.onDestroyView();
    // Clearing each field after super.onDestroyView keeps the old view tree from staying reachable
    // through the fragment; code running after this point sees null in every view field.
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
   * Invoked through the notifier from onViewCreated with this fragment as hasViews, so every
   * lookup goes through contentView_, and a view missing from the layout leaves its field null.
   * _afterViews comes last so it can rely on all fields being bound.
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
    // Firing after super.onViewCreated means onViewChanged and _afterViews run once the superclass
    // has finished its own view setup.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, VideoCommerceExoPlayerFragment> {

    /**
     * Creates the subclass so the wiring above takes effect, but returns it as the base type; args
     * holds whatever the setters stored.
     */
    public VideoCommerceExoPlayerFragment build() {
      VideoCommerceExoPlayerFragment_ fragment = new VideoCommerceExoPlayerFragment_();
      fragment.setArguments(args);
      return fragment;
    }

    public FragmentBuilder_ videoCommerceViewerArgs(VideoCommerceViewerArgs videoCommerceViewerArgs) {
      // Stored with putSerializable under the key that injectFragmentArguments_ reads in onCreate,
      // so this must be called before build.
      args.putSerializable("videoCommerceViewerArgs", videoCommerceViewerArgs);
      return this;
    }
  }

}
