/*
 * Binds LiveContentCommonFragment's five views to layout ids, gives the root view a debounced
 * click listener that calls onClick, and loads the top-margin dimension. unbind clears those
 * fields and the listener and may run only once.
 */
package ralbezo.newpiki.module.component.content.live;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class LiveContentCommonFragment_ViewBinding implements Unbinder {
  private LiveContentCommonFragment target;

  private View view7f090767;

  @UiThread
  public LiveContentCommonFragment_ViewBinding(final LiveContentCommonFragment target,
      View source) {
    this.target = target;

    View view;
    target.mPlayerContainerView = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'mPlayerContainerView'", FrameLayout.class);
    target.mVideoMask = Utils.findRequiredViewAsType(source, R.id.videoMask, "field 'mVideoMask'", FrameLayout.class);
    target.mVideoPreviewImg = Utils.findRequiredViewAsType(source, R.id.videoPreviewImg, "field 'mVideoPreviewImg'", ImageView.class);
    target.mVideoLoading = Utils.findRequiredViewAsType(source, R.id.videoLoading, "field 'mVideoLoading'", ImageView.class);
    // The root view is both a field and the click source; its listener field exists so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView' and method 'onClick'");
    target.mRootView = view;
    view7f090767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });

    Context context = source.getContext();
    // Read as whole pixels from the view's context, matching the int field.
    target.mHorizontalVideoTopMargin = context.getResources().getDimensionPixelSize(
        R.dimen.live_card_h_video_top_padding);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveContentCommonFragment target = this.target;
    // Throws on a second call, which is why the fragment nulls its Unbinder after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerContainerView = null;
    target.mVideoMask = null;
    target.mVideoPreviewImg = null;
    target.mVideoLoading = null;
    target.mRootView = null;

    // Detaching the listener drops the anonymous object that holds the fragment.
    view7f090767.setOnClickListener(null);
    view7f090767 = null;
  }
}
