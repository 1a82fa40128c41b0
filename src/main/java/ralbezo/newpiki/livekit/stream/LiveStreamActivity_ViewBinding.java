/*
 * Looks up the LiveStreamActivity's on-screen controls, timer, chat view and reconnect overlays by
 * resource id under a root view and assigns them to the activity's fields, then sets all of them
 * back to null on unbind. The one-argument constructor roots the search at the window's decor
 * view. Every lookup is required, so the activity's layout must already be set. unbind clears its
 * activity reference first, so it may run only once per instance.
 */
package ralbezo.newpiki.livekit.stream;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.widget.ChatView;
import ralbezo.newpiki.livekit.widget.IWListenerLayout;

public class LiveStreamActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LiveStreamActivity target;

  @UiThread
  public LiveStreamActivity_ViewBinding(LiveStreamActivity target) {
    // Searches the whole window, because the decor view is the root of its view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveStreamActivity_ViewBinding(LiveStreamActivity target, View source) {
    this.target = target;

    // The timer field is a Chronometer read from id tv_timer, so the layout must declare that id
    // with that class.
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mChronometer'", Chronometer.class);
    target.btnUpdateImg = Utils.findRequiredViewAsType(source, R.id.lq_btn_img, "field 'btnUpdateImg'", AppCompatImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);
    target.btnPikShop = Utils.findRequiredViewAsType(source, R.id.lq_btn_shop, "field 'btnPikShop'", AppCompatImageView.class);
    target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", ScrollView.class);
    target.btnSwitchCamera = Utils.findRequiredViewAsType(source, R.id.btn_switch_camera, "field 'btnSwitchCamera'", AppCompatImageButton.class);
    target.lqIvMute = Utils.findRequiredViewAsType(source, R.id.lq_iv_mute, "field 'lqIvMute'", AppCompatImageView.class);
    target.lqIvClose = Utils.findRequiredViewAsType(source, R.id.lq_iv_close, "field 'lqIvClose'", AppCompatImageView.class);
    // Bound as a plain View with no cast, like clearScreenView and the two reconnect views, so any
    // view type fits.
    target.llAirBar = Utils.findRequiredView(source, R.id.ll_air_bar, "field 'llAirBar'");
    target.lqIvCover = Utils.findRequiredViewAsType(source, R.id.lq_iv_cover, "field 'lqIvCover'", SimpleDraweeView.class);
    target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", AppCompatTextView.class);
    target.chatView = Utils.findRequiredViewAsType(source, R.id.lq_chatview, "field 'chatView'", ChatView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", AppCompatTextView.class);
    target.lqBtnPerson = Utils.findRequiredViewAsType(source, R.id.lq_btn_person, "field 'lqBtnPerson'", AppCompatImageView.class);
    target.lqBtnPik = Utils.findRequiredViewAsType(source, R.id.lq_btn_pik, "field 'lqBtnPik'", AppCompatImageView.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.lq_btn_chat, "field 'btnChat'", AppCompatImageView.class);
    target.llShop = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
    // The chat area is bound as an IWListenerLayout from id rl_chat_view, so the layout must use
    // that class there.
    target.iwListenerLayout = Utils.findRequiredViewAsType(source, R.id.rl_chat_view, "field 'iwListenerLayout'", IWListenerLayout.class);
    target.clearScreenView = Utils.findRequiredView(source, R.id.lq_clear_screen, "field 'clearScreenView'");
    target.landscopeReconnectView = Utils.findRequiredView(source, R.id.lq_landscope_reconnect_view, "field 'landscopeReconnectView'");
    target.portraitReconnectView = Utils.findRequiredView(source, R.id.lq_portrait_reconnect_view, "field 'portraitReconnectView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after the instance field is set to null.
    LiveStreamActivity target = this.target;
    // Stops a second unbind from clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity sees null in every bound field, and no later code should use these
    // views.
    target.mChronometer = null;
    target.btnUpdateImg = null;
    target.ivCover = null;
    target.llRoot = null;
    target.btnPikShop = null;
    target.svRoot = null;
    target.btnSwitchCamera = null;
    target.lqIvMute = null;
    target.lqIvClose = null;
    target.llAirBar = null;
    target.lqIvCover = null;
    target.tvUserCount = null;
    target.chatView = null;
    target.tvSpeed = null;
    target.lqBtnPerson = null;
    target.lqBtnPik = null;
    target.btnChat = null;
    target.llShop = null;
    target.iwListenerLayout = null;
    target.clearScreenView = null;
    target.landscopeReconnectView = null;
    target.portraitReconnectView = null;
  }
}
