/*
 * Subclass of the ExoPlayer video fragment that supplies the view binding, argument injection and
 * builder the base class relies on. onCreate installs this instance's OnViewChangedNotifier while
 * init_ registers the listener, reads the videoViewerArgs argument and sets the event bus.
 * onCreateView keeps the content view, and onViewCreated fires the notifier, which runs
 * onViewChanged to look up every view, wire the container click and call _afterViews.
 * onDestroyView drops all view references, and FragmentBuilder_ creates instances with their
 * arguments bundle.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import ralbezo.newpiki.module.component.curationcard.model.VideoViewerArgs;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public final class VideoExoPlayerFragment_
        extends VideoExoPlayerFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key for the card arguments; injectFragmentArguments_ and the builder use the same
     * literal.
     */
    public static final String VIDEO_VIEWER_ARGS_ARG = "videoViewerArgs";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class, filled only through putBean and read back with getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private View contentView_;

    public VideoExoPlayerFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Must run before super.onCreate so videoViewerArgs and eventBus are set by the time the base
     * class's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.injectFragmentArguments_();
        this.eventBus = RxEventBus_.getInstance_(this.getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no arguments or no key, videoViewerArgs keeps its previous value.
        if (args != null) {
            if (args.containsKey("videoViewerArgs")) {
                this.videoViewerArgs = (VideoViewerArgs) args.getSerializable("videoViewerArgs");
            }
        }
    }

    public <T> T getBean(Class<T> beanClass_) {
        // Unchecked cast; a class with no stored bean yields null.
        return (T) this.beans_.get(beanClass_);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged then sets
        // each view field to null.
        return this.contentView_ == null ? null : (T) this.contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's own so that
        // registerOnViewChangedListener in init_ lands on it, then the previous notifier is
        // restored for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_video_viewer when the base class returns no view;
        // attachToRoot is false because the fragment manager adds it.
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_video_viewer, container, false);
        }

        return this.contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields after super.onDestroyView keeps the fragment from holding the
        // destroyed hierarchy across a back-stack return.
        this.contentView_ = null;
        this.toolbar = null;
        this.toolbarTitle = null;
        this.videoContainer = null;
        this.exoView = null;
        this.videoThumbnail = null;
        this.videoLoadingProgress = null;
        this.videoPlayback = null;
        this.videoMute = null;
        this.videoSeekbar = null;
        this.videoController = null;
        this.completeConatiner = null;
        this.videoReplay = null;
    }

    /**
     * Called once per view creation from onViewCreated; views are looked up on the current content
     * view, and _afterViews runs only after all fields are set.
     */
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        this.toolbarTitle = (TextView) hasViews.internalFindViewById(R.id.toolbarTitle);
        this.videoContainer = (FrameLayout) hasViews.internalFindViewById(R.id.videoContainer);
        this.exoView = (ExoTextureView) hasViews.internalFindViewById(R.id.exoView);
        this.videoThumbnail = (SimpleDraweeView) hasViews.internalFindViewById(R.id.videoThumbnail);
        this.videoLoadingProgress = (ImageView) hasViews.internalFindViewById(R.id.videoLoadingProgress);
        this.videoPlayback = (ImageView) hasViews.internalFindViewById(R.id.videoPlayback);
        this.videoMute = (ImageView) hasViews.internalFindViewById(R.id.videoMute);
        this.videoSeekbar = (SeekBar) hasViews.internalFindViewById(R.id.videoSeekbar);
        this.videoController = hasViews.internalFindViewById(R.id.videoController);
        this.completeConatiner = (FrameLayout) hasViews.internalFindViewById(R.id.completeConatiner);
        this.videoReplay = (ImageView) hasViews.internalFindViewById(R.id.videoReplay);
        // A missing container leaves its click unwired without failing.
        if (this.videoContainer != null) {
            this.videoContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    VideoExoPlayerFragment_.this.videoContainer();
                }
            });
        }

        this._afterViews();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, so the content view stored by onCreateView is
        // already in place for the lookups.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> void putBean(Class<T> beanClass_, T bean) {
        this.beans_.put(beanClass_, bean);
    }

    /**
     * Collects arguments in the inherited bundle and returns a new fragment that carries them.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, VideoExoPlayerFragment> {
        public FragmentBuilder_() {
        }

        public FragmentBuilder_ videoViewerArgs(VideoViewerArgs videoViewerArgs) {
            // Stored under the same key that injectFragmentArguments_ reads back in onCreate.
            this.args.putSerializable("videoViewerArgs", videoViewerArgs);
            return this;
        }

        public VideoExoPlayerFragment build() {
            // Returns the subclass so the view binding and injection above are in effect, although
            // the declared type is the base fragment.
            VideoExoPlayerFragment_ fragment_ = new VideoExoPlayerFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
