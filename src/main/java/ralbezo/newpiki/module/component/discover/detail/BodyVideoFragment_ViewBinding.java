/*
 * Binds the video page's views by id onto BodyVideoFragment's public fields after the base binding
 * runs, and routes debounced taps on the video container to onClickBackground. Each lookup is
 * required, so a missing id or a wrong view type fails at bind time, with the field named in the
 * message. unbind clears the same fields and the listener, then the base bindings, and may run
 * only once per binding.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class BodyVideoFragment_ViewBinding extends BodyFragment_ViewBinding {
  /**
   * Set to null on unbind; that null is how a second unbind is detected.
   */
  private BodyVideoFragment target;

  private View videoContainerView;

  @UiThread
  public BodyVideoFragment_ViewBinding(final BodyVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mExoView = Utils.findRequiredViewAsType(source, R.id.discover_extend_video_view, "field 'mExoView'", ExoTextureView.class);
    target.mThumbnailView = Utils.findRequiredViewAsType(source, R.id.discover_extend_video_thumbnail, "field 'mThumbnailView'", SimpleDraweeView.class);
    target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.video_loading_progress, "field 'mLoadingProgress'", ImageView.class);
    target.mPlayback = Utils.findRequiredViewAsType(source, R.id.video_playback, "field 'mPlayback'", ImageView.class);
    target.mMute = Utils.findRequiredViewAsType(source, R.id.video_mute, "field 'mMute'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.video_seekbar, "field 'mSeekBar'", SeekBar.class);
    // Bound as a plain View, so any view type with this id fits.
    target.mVideoController = Utils.findRequiredView(source, R.id.video_controller, "field 'mVideoController'");
    View view;
    view = Utils.findRequiredView(source, R.id.video_container, "method 'onClickBackground'");
    videoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackground();
      }
    });
  }

  @Override
  public void unbind() {
    BodyVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExoView = null;
    target.mThumbnailView = null;
    target.mLoadingProgress = null;
    target.mPlayback = null;
    target.mMute = null;
    target.mSeekBar = null;
    target.mVideoController = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    videoContainerView.setOnClickListener(null);
    videoContainerView = null;

    super.unbind();
  }
}
