/*
 * Binds the live screen's layout views onto a LiveContentActivity's fields and wires its click
 * handlers, then undoes both. bind looks up each required view by id, casts it to the field's type
 * and stores it. For clickable views it also attaches a debouncing listener that calls the
 * matching target method, and it records that view in the returned InnerUnbinder. That unbinder
 * later nulls the same fields and detaches the listeners, and it may be used once per bind.
 */
package ralbezo.newpiki.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.SlideDownLayout;
import ralbezo.newpiki.view.slidingtab.SlidingTabLayout;

public class LiveContentActivity$$ViewBinder<T extends LiveContentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // bound; subclasses may supply their own through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.slide_down_layout, "field 'mSlideDownLayout'");
    target.mSlideDownLayout = finder.castView(view, R.id.slide_down_layout, "field 'mSlideDownLayout'");
    view = finder.findRequiredView(source, R.id.live_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.live_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.live_view_count, "field 'mViewCountText'");
    target.mViewCountText = finder.castView(view, R.id.live_view_count, "field 'mViewCountText'");
    // One view serves both a field and a click method, so it is cast for the field and also kept
    // in the unbinder so its listener can be removed later.
    view = finder.findRequiredView(source, R.id.live_mute, "field 'mMuteBtn' and method 'onClickMute'");
    target.mMuteBtn = finder.castView(view, R.id.live_mute, "field 'mMuteBtn'");
    unbinder.muteView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one it has
    // accepted, so a fast double tap calls onClickMute once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMute();
      }
    });
    view = finder.findRequiredView(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.slidingTabLayout, "field 'mSlidingTabLayout'");
    // mTopLayout is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.live_top_layout, "field 'mTopLayout'");
    target.mTopLayout = view;
    view = finder.findRequiredView(source, R.id.live_link_message, "field 'mLinkMessage' and method 'onClickLinkMessage'");
    target.mLinkMessage = finder.castView(view, R.id.live_link_message, "field 'mLinkMessage'");
    unbinder.linkMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLinkMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.editor_name, "field 'mEditorName' and method 'onClickEditorName'");
    target.mEditorName = finder.castView(view, R.id.editor_name, "field 'mEditorName'");
    unbinder.editorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditorName();
      }
    });
    view = finder.findRequiredView(source, R.id.editor_profile, "field 'mEditorProfile'");
    target.mEditorProfile = finder.castView(view, R.id.editor_profile, "field 'mEditorProfile'");
    view = finder.findRequiredView(source, R.id.live_metaphor, "field 'mLiveMetaphor' and method 'onClickEditorProfile'");
    target.mLiveMetaphor = finder.castView(view, R.id.live_metaphor, "field 'mLiveMetaphor'");
    unbinder.liveMetaphorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditorProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.editor_certificated, "field 'mEditorCertificatedIcon'");
    target.mEditorCertificatedIcon = finder.castView(view, R.id.editor_certificated, "field 'mEditorCertificatedIcon'");
    view = finder.findRequiredView(source, R.id.video_chat_fragment_container, "field 'mChatFragmentContainer'");
    target.mChatFragmentContainer = view;
    view = finder.findRequiredView(source, R.id.chat_broadcast_message, "field 'mBroadcastView' and method 'onClickBroadcastMessage'");
    target.mBroadcastView = finder.castView(view, R.id.chat_broadcast_message, "field 'mBroadcastView'");
    unbinder.broadcastMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBroadcastMessage();
      }
    });
    // live_share has no field; only its listener is bound, and the view is kept so unbind can
    // detach it.
    view = finder.findRequiredView(source, R.id.live_share, "method 'onClickShare'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    return unbinder;
  }

  /**
   * Hook for subclasses to return a specialised InnerUnbinder; the default holds only the target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and every view given a listener, so unbind can clear the listeners after the
   * target's fields are nulled.
   */
  protected static class InnerUnbinder<T extends LiveContentActivity> implements Unbinder {
    private T target;

    View muteView;

    View linkMessageView;

    View editorNameView;

    View liveMetaphorView;

    View broadcastMessageView;

    View shareView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so a second unbind throws instead
      // of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // target is cleared only after the fields are reset, and that null is what the check above
      // relies on to reject repeat calls.
      target = null;
    }

    /**
     * Resets every field that bind set and removes each listener it attached, in the same order as
     * bind.
     */
    protected void unbind(T target) {
      target.mSlideDownLayout = null;
      target.mTitleText = null;
      target.mViewCountText = null;
      muteView.setOnClickListener(null);
      target.mMuteBtn = null;
      target.mSlidingTabLayout = null;
      target.mTopLayout = null;
      linkMessageView.setOnClickListener(null);
      target.mLinkMessage = null;
      editorNameView.setOnClickListener(null);
      target.mEditorName = null;
      target.mEditorProfile = null;
      liveMetaphorView.setOnClickListener(null);
      target.mLiveMetaphor = null;
      target.mEditorCertificatedIcon = null;
      target.mChatFragmentContainer = null;
      broadcastMessageView.setOnClickListener(null);
      target.mBroadcastView = null;
      shareView.setOnClickListener(null);
    }
  }
}
