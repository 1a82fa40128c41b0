/*
 * Wires the live-content activity's fields to views in its layout and routes six clickable views
 * to its click handlers through debouncing listeners. The constructor finds each required view,
 * stores it on the activity and keeps each clickable one in a private field. unbind later nulls
 * the activity's fields and detaches those listeners, and it may run only once per binding.
 */
package ralbezo.newpiki.module.component.content.live;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.SlideDownLayout;
import ralbezo.newpiki.view.slidingtab.SlidingTabLayout;

public class LiveContentActivity_ViewBinding implements Unbinder {
  private LiveContentActivity target;

  /**
   * Each of the six view fields from here down holds one view that got a click listener, so unbind
   * can detach it.
   */
  private View view7f090508;

  private View view7f090506;

  private View view7f090348;

  private View view7f090507;

  private View view7f090203;

  private View view7f09050b;

  @UiThread
  public LiveContentActivity_ViewBinding(LiveContentActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found,
    // but the layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveContentActivity_ViewBinding(final LiveContentActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field if the id is absent or the view has
    // the wrong type, so a layout that drops one of these ids fails at bind time.
    target.mSlideDownLayout = Utils.findRequiredViewAsType(source, R.id.slide_down_layout, "field 'mSlideDownLayout'", SlideDownLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'mTitleText'", TextView.class);
    target.mViewCountText = Utils.findRequiredViewAsType(source, R.id.live_view_count, "field 'mViewCountText'", TextView.class);
    // A view that has both a field and a handler is found once untyped and then cast, so one view
    // serves the field, the listener field and the click listener.
    view = Utils.findRequiredView(source, R.id.live_mute, "field 'mMuteBtn' and method 'onClickMute'");
    target.mMuteBtn = Utils.castView(view, R.id.live_mute, "field 'mMuteBtn'", ImageButton.class);
    view7f090508 = view;
    // The listener captures the final target, which is why unbind must remove it; debouncing
    // ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMute();
      }
    });
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mTopLayout = Utils.findRequiredView(source, R.id.live_top_layout, "field 'mTopLayout'");
    view = Utils.findRequiredView(source, R.id.live_link_message, "field 'mLinkMessage' and method 'onClickLinkMessage'");
    target.mLinkMessage = Utils.castView(view, R.id.live_link_message, "field 'mLinkMessage'", TextView.class);
    view7f090506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLinkMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.editor_name, "field 'mEditorName' and method 'onClickEditorName'");
    target.mEditorName = Utils.castView(view, R.id.editor_name, "field 'mEditorName'", TextView.class);
    view7f090348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditorName();
      }
    });
    target.mEditorProfile = Utils.findRequiredViewAsType(source, R.id.editor_profile, "field 'mEditorProfile'", ImageView.class);
    // Taps on live_metaphor, not on the mEditorProfile image, are what call onClickEditorProfile.
    view = Utils.findRequiredView(source, R.id.live_metaphor, "field 'mLiveMetaphor' and method 'onClickEditorProfile'");
    target.mLiveMetaphor = Utils.castView(view, R.id.live_metaphor, "field 'mLiveMetaphor'", ImageView.class);
    view7f090507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditorProfile();
      }
    });
    target.mEditorCertificatedIcon = Utils.findRequiredViewAsType(source, R.id.editor_certificated, "field 'mEditorCertificatedIcon'", ImageView.class);
    target.mChatFragmentContainer = Utils.findRequiredView(source, R.id.video_chat_fragment_container, "field 'mChatFragmentContainer'");
    view = Utils.findRequiredView(source, R.id.chat_broadcast_message, "field 'mBroadcastView' and method 'onClickBroadcastMessage'");
    target.mBroadcastView = Utils.castView(view, R.id.chat_broadcast_message, "field 'mBroadcastView'", TextView.class);
    view7f090203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBroadcastMessage();
      }
    });
    // The share view is looked up only for its click, and the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.live_share, "method 'onClickShare'");
    view7f09050b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveContentActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must drop their Unbinder
    // after using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlideDownLayout = null;
    target.mTitleText = null;
    target.mViewCountText = null;
    target.mMuteBtn = null;
    target.mSlidingTabLayout = null;
    target.mTopLayout = null;
    target.mLinkMessage = null;
    target.mEditorName = null;
    target.mEditorProfile = null;
    target.mLiveMetaphor = null;
    target.mEditorCertificatedIcon = null;
    target.mChatFragmentContainer = null;
    target.mBroadcastView = null;

    // Removing each listener drops the anonymous object that holds the activity, and nulling the
    // field releases this binding's hold on the view.
    view7f090508.setOnClickListener(null);
    view7f090508 = null;
    view7f090506.setOnClickListener(null);
    view7f090506 = null;
    view7f090348.setOnClickListener(null);
    view7f090348 = null;
    view7f090507.setOnClickListener(null);
    view7f090507 = null;
    view7f090203.setOnClickListener(null);
    view7f090203 = null;
    view7f09050b.setOnClickListener(null);
    view7f09050b = null;
  }
}
